/*
 * A plain data holder: its fields are read and written only through its accessors, and nothing is
 * computed or checked. In the shown code, FoodDbResponseHandler creates one per food from its
 * name, sets the weight from a float string and the id from a double string, and passes it to
 * FoodDetailLoader. It then hands the item that comes back in the message to addToTotals.
 */
package com.ixrivio.ver2;

import android.graphics.drawable.Drawable;

/**
 * Mutable holder for one food: name, image, kcal, weight, food id, barcode, picture source and
 * twenty nutrient values. Nutrients not set keep 0.
 */
public class FoodItem
{

    /**
     * Null when built with the no-argument constructor until setName runs.
     */
    private String name;
    /**
     * setKcal is the only way to change it after construction.
     */
    private float kcal;
    private Drawable image;
    /**
     * The twenty nutrient fields are independent floats, each with one setter and one getter and
     * no unit recorded here; as floats they keep about seven significant digits.
     */
    private float water;
    private float protein;
    private float lipidTotal;
    private float carbohydrate;
    private float fiber;
    private float sugar;
    private float calcium;
    private float potassium;
    private float iron;
    private float sodium;
    private float vitaminC;
    private float vitaminB6;
    private float vitaminB12;
    private float vitaminAIu;
    private float vitaminARae;
    private float vitaminE;
    private float fatSaturated;
    private float fatMonounsaturated;
    private float fatPolyunsaturated;
    private float cholesterol;
    private int code;
    /**
     * Set to 0 by each constructor and replaced only by setWeight.
     */
    private float weight;
    private String picSource;
    /**
     * Null until setBarcode is called; getBarcode returns it as stored.
     */
    private String barcode;
    /**
     * Boxed, and null until setFoodId is called, so callers that unbox it must check for null first.
     */
    private Double foodId;

    /**
     * Leaves name null, so callers of getName must allow null for items built this way.
     */
    public FoodItem()
    {
        weight = 0.0F;
        name = null;
    }

    /**
     * Stores the name as given, null included; FoodDbResponseHandler builds items this way before
     * setting weight and id.
     */
    public FoodItem(String n)
    {
        weight = 0.0F;
        name = n;
    }

    /**
     * Only this constructor sets image and kcal; the others leave image null and kcal 0.
     */
    public FoodItem(String n, Drawable image, float kcal)
    {
        weight = 0.0F;
        name = n;
        this.image = image;
        this.kcal = kcal;
    }

    /**
     * Returns 0 until setWeight is called.
     */
    public float getWeight()
    {
        return weight;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Like every setter here, it has no range check, so negative or NaN values are stored as
     * given.
     */
    public void setKcal(float o)
    {
        kcal = o;
    }

    /**
     * Accepts null, which returns the item to the unset state that getFoodId reports.
     */
    public void setFoodId(Double d)
    {
        foodId = d;
    }

    public void setName(String n)
    {
        name = n;
    }

    public Drawable getImage()
    {
        return image;
    }

    public void setWater(float water)
    {
        this.water = water;
    }

    public void setBarcode(String c)
    {
        barcode = c;
    }

    public float getKcal()
    {
        return kcal;
    }

    public void setProtein(float protein)
    {
        this.protein = protein;
    }

    public void setPicSource(String u)
    {
        picSource = u;
    }

    public int getCode()
    {
        return code;
    }

    public void setLipidTotal(float lipidTotal)
    {
        this.lipidTotal = lipidTotal;
    }

    public float getWater()
    {
        return water;
    }

    public void setSugar(float sugar)
    {
        this.sugar = sugar;
    }

    public float getProtein()
    {
        return protein;
    }

    public void setCarbohydrate(float carbohydrate)
    {
        this.carbohydrate = carbohydrate;
    }

    public float getLipidTotal()
    {
        return lipidTotal;
    }

    public void setFiber(float fiber)
    {
        this.fiber = fiber;
    }

    public float getSugar()
    {
        return sugar;
    }

    public void setCalcium(float calcium)
    {
        this.calcium = calcium;
    }

    public float getCarbohydrate()
    {
        return carbohydrate;
    }

    public void setPotassium(float potassium)
    {
        this.potassium = potassium;
    }

    public float getFiber()
    {
        return fiber;
    }

    public void setIron(float iron)
    {
        this.iron = iron;
    }

    public float getCalcium()
    {
        return calcium;
    }

    public void setSodium(float sodium)
    {
        this.sodium = sodium;
    }

    public float getPotassium()
    {
        return potassium;
    }

    public void setVitaminC(float vitaminC)
    {
        this.vitaminC = vitaminC;
    }

    public float getIron()
    {
        return iron;
    }

    public void setVitaminB6(float vitaminB6)
    {
        this.vitaminB6 = vitaminB6;
    }

    public float getSodium()
    {
        return sodium;
    }

    public void setVitaminB12(float vitaminB12)
    {
        this.vitaminB12 = vitaminB12;
    }

    public float getVitaminC()
    {
        return vitaminC;
    }

    public void setVitaminAIu(float vitaminAIu)
    {
        this.vitaminAIu = vitaminAIu;
    }

    public float getVitaminB6()
    {
        return vitaminB6;
    }

    public void setVitaminARae(float vitaminARae)
    {
        this.vitaminARae = vitaminARae;
    }

    public float getVitaminB12()
    {
        return vitaminB12;
    }

    public void setVitaminE(float vitaminE)
    {
        this.vitaminE = vitaminE;
    }

    public float getVitaminAIu()
    {
        return vitaminAIu;
    }

    public void setFatSaturated(float fatSaturated)
    {
        this.fatSaturated = fatSaturated;
    }

    public float getVitaminARae()
    {
        return vitaminARae;
    }

    public void setFatMonounsaturated(float fatMonounsaturated)
    {
        this.fatMonounsaturated = fatMonounsaturated;
    }

    public float getVitaminE()
    {
        return vitaminE;
    }

    public void setFatPolyunsaturated(float fatPolyunsaturated)
    {
        this.fatPolyunsaturated = fatPolyunsaturated;
    }

    public float getFatSaturated()
    {
        return fatSaturated;
    }

    public void setCholesterol(float cholesterol)
    {
        this.cholesterol = cholesterol;
    }

    public float getFatMonounsaturated()
    {
        return fatMonounsaturated;
    }

    /**
     * FoodDbResponseHandler passes Float.parseFloat of the weight string, so "120" becomes 120.0f.
     */
    public void setWeight(float w)
    {
        weight = w;
    }

    public float getFatPolyunsaturated()
    {
        return fatPolyunsaturated;
    }

    public float getCholesterol()
    {
        return cholesterol;
    }

    public String getBarcode()
    {
        return barcode;
    }

    /**
     * Returns the value set last, or null; a Double built from "42" by Double.valueOf is 42.0.
     */
    public Double getFoodId()
    {
        return foodId;
    }
}
