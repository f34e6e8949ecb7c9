package com.gi.adslibrary.exception;

/**
 * A provider's config cannot be used.
 */
public class ConfigAdsException extends Exception {
}
