package teltetro.clock;

import java.util.Calendar;

import teltetro.clock.deluxe.ClockConfig;

/**
 * Ways to format the date.
 */
public enum DateFormat {
	
	/**
	 * For example, YMD puts the year between the weekday and the month and puts the day last.
	 */
	YMD("Year Month Day") {
		@Override
		public String format(Calendar calendar, ClockConfig clockConfig) {
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			String dayString = clockConfig.toDozenal(day, DAY_OF_MONTH_WIDTH);
			int year = calendar.get(Calendar.YEAR);
			String yearString = clockConfig.toDozenal(year, YEAR_WIDTH);
			return String.format("%ta %s %tb %s", calendar, yearString, calendar, dayString);
		}
	},
	DMY("Day Month Year") {
		@Override
		public String format(Calendar calendar, ClockConfig clockConfig) {
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			String dayString = clockConfig.toDozenal(day, DAY_OF_MONTH_WIDTH);
			int year = calendar.get(Calendar.YEAR);
			String yearString = clockConfig.toDozenal(year, YEAR_WIDTH);
			return String.format("%ta %s %tb %s", calendar, dayString, calendar, yearString);
		}
	},
	MDY("Month Day Year") {
		@Override
		public String format(Calendar calendar, ClockConfig clockConfig) {
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			String dayString = clockConfig.toDozenal(day, DAY_OF_MONTH_WIDTH);
			int year = calendar.get(Calendar.YEAR);
			String yearString = clockConfig.toDozenal(year, YEAR_WIDTH);
			return String.format("%ta %tb %s %s", calendar, calendar, dayString, yearString);
		}
	};

	public static final int DAY_OF_MONTH_WIDTH = 2;
	public static final int YEAR_WIDTH = 4;

	public final String description;
	
	private DateFormat(String description) {
		this.description = description;
	}	

	public abstract String format(Calendar calendar, ClockConfig clockConfig);

}
