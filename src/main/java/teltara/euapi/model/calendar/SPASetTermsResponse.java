/*
 * Reuses the calendar-list response unchanged, with its services helpers.
 */
package teltara.euapi.model.calendar;

public class SPASetTermsResponse extends SPAGetCalendarListResponse {
}
