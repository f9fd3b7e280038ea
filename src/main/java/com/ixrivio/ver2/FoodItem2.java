/*
 * Plain value holder for one food entry: name, drawable image, kcal, rank, id and a selected flag.
 * Each constructor sets a different subset; fields it skips keep Java defaults, so kcal is 0,
 * selected is false and the image is null until set.
 */
package com.ixrivio.ver2;

import android.graphics.drawable.Drawable;

public class FoodItem2 {
	
	private String name;
	private Drawable image;
	private float kcal;
	private int rank;
	/**
	 * Boxed Double, so the id stays null when a constructor without it is used.
	 */
	private Double id;
	private boolean selected;
	
	public FoodItem2(String name) {
		this.name = name;
	}
	
	public FoodItem2(String name, Drawable image) {
		this.name = name;
		this.image = image;
	}
	
	/**
	 * The only constructor that sets id and selected.
	 */
	public FoodItem2(String name, Drawable image, Double id, boolean selected) {
		this.name = name;
		this.image = image;
		this.id = id;
		this.selected = selected;
	}
	
	public String getName() {
		return name;
	}
	
	public void setKcal(float kcal) {
		this.kcal = kcal;
	}
	
	public void setImage(Drawable image) {
		this.image = image;
	}
	
	public void setId(Double id) {
		this.id = id;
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
	
	public float getKcal() {
		return kcal;
	}
	
	public Double getId() {
		return id;
	}
}
