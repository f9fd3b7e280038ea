package com.ixrivio.ver2;

import android.graphics.drawable.Drawable;

/**
 * Food entry for lists. Every constructor sets the name; the other fields are optional.
 */
public class FoodItem2 {
	
	private String name;
	private Drawable image;
	private float portion;
	private int rank;
	/**
	 * Boxed Double, so calories stay null when a constructor without calories is used.
	 */
	private Double calories;
	private boolean selected;
	
	public FoodItem2(String name) {
		this.name = name;
	}
	
	public FoodItem2(String name, Drawable image) {
		this.name = name;
		this.image = image;
	}
	
	public FoodItem2(String name, Drawable image, Double calories, boolean selected) {
		this.name = name;
		this.image = image;
		this.calories = calories;
		this.selected = selected;
	}
	
	public String getName() {
		return name;
	}
	
	public void setPortion(float portion) {
		this.portion = portion;
	}
	
	public void setImage(Drawable image) {
		this.image = image;
	}
	
	public void setCalories(Double calories) {
		this.calories = calories;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public Drawable getImage() {
		return image;
	}
	
	public int getRank() {
		return rank;
	}
	
	public float getPortion() {
		return portion;
	}
	
	public Double getCalories() {
		return calories;
	}
}
