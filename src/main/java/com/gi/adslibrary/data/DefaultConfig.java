package com.gi.adslibrary.data;

/**
 * The providers of the countries the config does not name.
 */
public class DefaultConfig extends CountryConfig {
}
