package com.ixrivio.ver2;

/**
 * Weight, description, timestamp and title of one entry. All fields stay null until set.
 */
public class NutritionRecord {
	private Double weight;
	private String description;
	/**
	 * Boxed Long, so an unset timestamp reads as null rather than 0.
	 */
	private Long timestamp;
	private String title = null;

	public String getTitle() {
		return title;
	}
	
	public void setWeight(Double weight) {
		this.weight = weight;
	}
	
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setTitle(String new_nutrition) {
		this.title = new_nutrition;
	}
	
	public Double getWeight() {
		return this.weight;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public Long getTimestamp() {
		return this.timestamp;
	}

}
