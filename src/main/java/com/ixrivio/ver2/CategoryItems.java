/*
 * Holds the subcategory list and the food-record list that CategoryItemsTask builds, returning the
 * same list objects it was given; the no-argument constructor leaves both null.
 */
package com.ixrivio.ver2;

import java.util.ArrayList;

public class CategoryItems
{

    private ArrayList categories;
    private ArrayList items;

    public CategoryItems()
    {
        categories = null;
    }

    public CategoryItems(ArrayList categoryList, ArrayList itemList)
    {
        categories = categoryList;
        items = itemList;
    }

    public ArrayList getCategories()
    {
        return categories;
    }

    public ArrayList getItems()
    {
        return items;
    }
}
