package com.rabbit.gbd.utils;

/** Stand-in for an engine debug switch: does nothing. */
public class c {
    public static void a(boolean on) { }
}
