/*
 * Keeps the lead screens' shared company name and lists in static fields, each with a plain getter
 * and setter. Setters store the given object and getters return it as is, so every caller shares
 * the same list instances. Each getter returns null until its setter has run, and the values last
 * only as long as the app process.
 */
package com.w2a.wings.attendanceApp.repository;

import com.w2a.wings.attendanceApp.model.LeadModels.City;
import com.w2a.wings.attendanceApp.model.LeadModels.ItemModel;
import com.w2a.wings.attendanceApp.model.LeadModels.ProductListModel;
import com.w2a.wings.attendanceApp.model.LeadModels.State;

import java.util.ArrayList;

/**
 * Lists loaded once by ViewLeadActivity and shared with the lead screens.
 */
public class LeadConstants {
    private static String companyName;
    /**
     * A change made to a list obtained from a getter is seen by every other reader, because the
     * same object is held.
     */
    private static ArrayList<ItemModel> statuses;
    private static ArrayList<State> states;
    private static ArrayList<ProductListModel> products;
    private static ArrayList<City> cities;

    public static String getCompanyName() {
        return companyName;
    }

    public static void setCompanyName(String companyName) {
        LeadConstants.companyName = companyName;
    }

    public static ArrayList<ItemModel> getStatuses() {
        return statuses;
    }

    public static void setStatuses(ArrayList<ItemModel> statuses) {
        LeadConstants.statuses = statuses;
    }

    public static ArrayList<State> getStates() {
        return states;
    }

    public static void setStates(ArrayList<State> states) {
        LeadConstants.states = states;
    }

    public static ArrayList<ProductListModel> getProducts() {
        return products;
    }

    public static void setProducts(ArrayList<ProductListModel> products) {
        LeadConstants.products = products;
    }

    public static ArrayList<City> getCities() {
        return cities;
    }

    public static void setCities(ArrayList<City> cities) {
        LeadConstants.cities = cities;
    }
}
