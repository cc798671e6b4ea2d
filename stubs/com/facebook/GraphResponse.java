/*
 * Stand-in for the Facebook SDK's GraphResponse (com.facebook), which is not available here; only the
 * type passed with a stand-in graph answer.
 */
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
