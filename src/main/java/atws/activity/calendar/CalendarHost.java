/*
 * Callbacks the calendar controller makes on its host activity to set the title and report the
 * filter panel state.
 */
package atws.activity.calendar;

public interface CalendarHost {

    void setTitle(String title);

    void setFiltersShown(boolean filtersShown);
}
