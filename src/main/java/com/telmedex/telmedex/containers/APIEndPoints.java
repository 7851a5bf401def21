/*
 * Holds the request URLs for the news service, each built by appending a route name to one base
 * URL.
 */
package com.telmedex.telmedex.containers;

public class APIEndPoints {
    /**
     * The base comes from the "newsdesk.url" system property, read once at class load, so later
     * property changes do not reach these fields.
     */
    private static String BASE_URL = System.getProperty("newsdesk.url", "http://newsdesk.example/api/index.php?route=");
    public static String DASHBOARD = BASE_URL + "loadDashboard";
    public static String CATEGOTY_NEWS = BASE_URL + "findPostInCat";
    public static String ADVANCE_NEWS = BASE_URL + "findPostInCatAdvanced";
    public static String RELATED_NEWS = BASE_URL + "relatedNews";
    public static String MEDIA = BASE_URL + "getPostMedia";
    public static String SINGLE_POST = BASE_URL + "getPostData";
}
