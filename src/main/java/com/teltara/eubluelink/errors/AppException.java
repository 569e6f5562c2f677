/*
 * Checked exception type that adds no members to Exception.
 */
package com.teltara.eubluelink.errors;

public class AppException extends Exception {
}
