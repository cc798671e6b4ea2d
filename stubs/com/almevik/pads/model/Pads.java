/*
 * Stand-in for the in-house ad library's Pads (com.almevik.pads.model), an ad service that can't be
 * had here: one ad. The stand-in service never has an ad, so none is ever made.
 */
package com.almevik.pads.model;

public class Pads {

    private Pads() {
    }
}
