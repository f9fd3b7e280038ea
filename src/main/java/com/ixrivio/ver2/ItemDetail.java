/*
 * Mutable label-value pair; both start null, and the value is a boxed Double so an unset value
 * stays null.
 */
package com.ixrivio.ver2;

public class ItemDetail {
	private String label = null;
	private Double value;
	
	public String getLabel() {
		return label;
	}
	
	public void setValue(Double v) {
		this.value = v;
	}
	
	public void setLabel(String l) {
		this.label = l;
	}
	
	public Double getValue() {
		return this.value;
	}
}
