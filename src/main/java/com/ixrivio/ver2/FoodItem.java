package com.ixrivio.ver2;

import android.graphics.drawable.Drawable;

/**
 * Mutable holder for one food: name, image, portion, weight, cost, category, unit and twenty
 * nutrient values. Nutrients not set keep 0.
 */
public class FoodItem
{

    private String name;
    private float portion;
    private Drawable image;
    private float nutrientI;
    private float nutrientJ;
    private float nutrientK;
    private float nutrientL;
    private float nutrientM;
    private float nutrientN;
    private float nutrientO;
    private float nutrientP;
    private float nutrientQ;
    private float nutrientR;
    private float nutrientS;
    private float nutrientT;
    private float nutrientU;
    private float nutrientV;
    private float nutrientW;
    private float nutrientX;
    private float nutrientY;
    private float nutrientZ;
    private float nutrientA;
    private float nutrientB;
    /**
     * No setter exists, so code stays at its default of 0.
     */
    private int code;
    /**
     * Starts at 0 in every constructor until setWeight is called.
     */
    private float weight;
    private String unit;
    private String category;
    /**
     * Boxed, and null until setCost is called, so callers that unbox it must check for null first.
     */
    private Double cost;

    /**
     * Name is null here and must be set before the item is shown or looked up by name.
     */
    public FoodItem()
    {
        weight = 0.0F;
        name = null;
    }

    public FoodItem(String n)
    {
        weight = 0.0F;
        name = n;
    }

    /**
     * Only this constructor sets image and portion; the others leave image null and portion 0.
     */
    public FoodItem(String n, Drawable p, float o)
    {
        weight = 0.0F;
        name = n;
        image = p;
        portion = o;
    }

    public float getWeight()
    {
        return weight;
    }

    public String getName()
    {
        return name;
    }

    public void setPortion(float o)
    {
        portion = o;
    }

    public void setCost(Double d)
    {
        cost = d;
    }

    public void setName(String n)
    {
        name = n;
    }

    public Drawable getImage()
    {
        return image;
    }

    public void setNutrientI(float nutrienti)
    {
        nutrientI = nutrienti;
    }

    public void setCategory(String c)
    {
        category = c;
    }

    public float getPortion()
    {
        return portion;
    }

    public void setNutrientJ(float nutrientj)
    {
        nutrientJ = nutrientj;
    }

    public void setUnit(String u)
    {
        unit = u;
    }

    public int getCode()
    {
        return code;
    }

    public void setNutrientK(float nutrientk)
    {
        nutrientK = nutrientk;
    }

    public float getNutrientI()
    {
        return nutrientI;
    }

    public void setNutrientN(float nutrientn)
    {
        nutrientN = nutrientn;
    }

    public float getNutrientJ()
    {
        return nutrientJ;
    }

    public void setNutrientL(float nutrientl)
    {
        nutrientL = nutrientl;
    }

    public float getNutrientK()
    {
        return nutrientK;
    }

    public void setNutrientM(float nutrientm)
    {
        nutrientM = nutrientm;
    }

    public float getNutrientN()
    {
        return nutrientN;
    }

    public void setNutrientO(float nutriento)
    {
        nutrientO = nutriento;
    }

    public float getNutrientL()
    {
        return nutrientL;
    }

    public void setNutrientP(float nutrientp)
    {
        nutrientP = nutrientp;
    }

    public float getNutrientM()
    {
        return nutrientM;
    }

    public void setNutrientQ(float nutrientq)
    {
        nutrientQ = nutrientq;
    }

    public float getNutrientO()
    {
        return nutrientO;
    }

    public void setNutrientR(float nutrientr)
    {
        nutrientR = nutrientr;
    }

    public float getNutrientP()
    {
        return nutrientP;
    }

    public void setNutrientS(float nutrients)
    {
        nutrientS = nutrients;
    }

    public float getNutrientQ()
    {
        return nutrientQ;
    }

    public void setNutrientT(float nutrientt)
    {
        nutrientT = nutrientt;
    }

    public float getNutrientR()
    {
        return nutrientR;
    }

    public void setNutrientU(float nutrientu)
    {
        nutrientU = nutrientu;
    }

    public float getNutrientS()
    {
        return nutrientS;
    }

    public void setNutrientV(float nutrientv)
    {
        nutrientV = nutrientv;
    }

    public float getNutrientT()
    {
        return nutrientT;
    }

    public void setNutrientW(float nutrientw)
    {
        nutrientW = nutrientw;
    }

    public float getNutrientU()
    {
        return nutrientU;
    }

    public void setNutrientX(float nutrientx)
    {
        nutrientX = nutrientx;
    }

    public float getNutrientV()
    {
        return nutrientV;
    }

    public void setNutrientY(float nutrienty)
    {
        nutrientY = nutrienty;
    }

    public float getNutrientW()
    {
        return nutrientW;
    }

    public void setNutrientZ(float nutrientz)
    {
        nutrientZ = nutrientz;
    }

    public float getNutrientX()
    {
        return nutrientX;
    }

    public void setNutrientA(float nutrienta)
    {
        nutrientA = nutrienta;
    }

    public float getNutrientY()
    {
        return nutrientY;
    }

    public void setNutrientB(float nutrientb)
    {
        nutrientB = nutrientb;
    }

    public float getNutrientZ()
    {
        return nutrientZ;
    }

    public void setWeight(float w)
    {
        weight = w;
    }

    public float getNutrientA()
    {
        return nutrientA;
    }

    public float getNutrientB()
    {
        return nutrientB;
    }

    public String getCategory()
    {
        return category;
    }

    public Double getCost()
    {
        return cost;
    }
}
