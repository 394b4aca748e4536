package com.calrorex.Mangalore_City_Police.Adapter;

/**
 * Type of Traffic_sign_list_layout's adapter field, which nothing fills: the categories are images.
 */
public class TrafficSignListAdapter {
}
