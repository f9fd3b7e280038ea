package com.ixrivio.ver2;

/**
 * Kcal, description, food id and title of one entry. All fields stay null until set.
 */
public class NutritionRecord {
	private Double kcal;
	private String description;
	/**
	 * Boxed Long, so an unset food id reads as null rather than 0.
	 */
	private Long foodId;
	private String title = null;

	public String getTitle() {
		return title;
	}
	
	public void setKcal(Double kcal) {
		this.kcal = kcal;
	}
	
	public void setFoodId(Long foodId) {
		this.foodId = foodId;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public Double getKcal() {
		return this.kcal;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public Long getFoodId() {
		return this.foodId;
	}

}
