/*
 * Stand-in for the DB2 server, which can't be had here: H2 (MODE=DB2) runs the project's DB2 SQL.
 */
package db2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the DB2 server, which can't be had here; H2 (MODE=DB2, NON_KEYWORDS=EXISTS) does
 * the real work, with DEFAULT_NULL_ORDERING=HIGH because DB2 and Oracle sort nulls as the highest
 * values (last when ascending, first when descending). This class only fills the gaps: it
 * defines the DB2 functions H2 lacks (DATE, TIME, DAYS, STRIP, MICROSECOND) as H2 aliases of
 * the static methods below, and rewrites the few DB2 forms H2 can't parse or reads differently
 * before each statement reaches H2:
 * <ul>
 * <li>labeled durations: {@code CURRENT DATE - D2.UNFVRSLT_EFF_DAYS DAYS} becomes
 * {@code CURRENT DATE - CAST(D2.UNFVRSLT_EFF_DAYS AS BIGINT) * INTERVAL '1' DAY}, and
 * {@code A.TS + ? HOURS} becomes {@code A.TS + CAST(? AS BIGINT) * INTERVAL '1' HOUR}
 * (DAY or HOUR, singular or plural; the number is a
 * column, {@code ?}, a numeral, a function call or a parenthesized expression);</li>
 * <li>date minus date: {@code CURRENT DATE - DATE(x)} becomes
 * {@code DATEDIFF(DAY, DATE(x), CURRENT DATE)}, a number of days; DB2 gives a yyyymmdd duration
 * instead, which is the same number for differences under a month (the project compares it with
 * 1 and 2) and has the same sign;</li>
 * <li>{@code CHAR(x, USA)} becomes {@code TO_CHAR(x, 'MM/DD/YYYY')}, for dates;</li>
 * <li>{@code CHAR(x)} becomes {@code CAST(x AS VARCHAR(255))} (H2's CHAR is CHR), e.g. CHAR(123)
 * gives '123' (DB2 pads it with blanks, which its comparisons ignore); a bare length such as
 * {@code CHAR(10)} is a type and stays.</li>
 * </ul>
 * String literals and quoted names are never rewritten, and {@code ?} markers keep their order.
 */
public final class Db2Server {
	/** Placeholder brackets that hide string literals and quoted names from the rewrites. */
	private static final char MASK_OPEN = '\uE000';
	private static final char MASK_CLOSE = '\uE001';
	private static final Pattern QUOTED = Pattern.compile("'(?:[^']|'')*'|\"(?:[^\"]|\"\")*\"");
	private static final Pattern MASKED = Pattern.compile(MASK_OPEN + "(\\d+)" + MASK_CLOSE);

	/** A parenthesized expression, up to three levels deep. */
	private static final String PARENS = "\\((?:[^()]|\\((?:[^()]|\\([^()]*\\))*\\))*\\)";
	private static final String NAME = "[A-Za-z_][\\w$#@]*";
	/** The number of a labeled duration: ?, a numeral, a column or function call, or (...). */
	private static final String OPERAND = "\\?|\\d+(?:\\.\\d+)?|" + NAME + "(?:\\s*\\.\\s*" + NAME
		+ ")*(?:\\s*" + PARENS + ")?|" + PARENS;
	/** One function argument: no comma outside parentheses. */
	private static final String ARG = "(?:[^(),]|" + PARENS + ")+?";

	private static final Pattern DURATION = Pattern.compile("([+-])\\s*(" + OPERAND
		+ ")\\s+(DAY|HOUR)S?\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern DATE_MINUS_DATE = Pattern.compile("\\b(CURRENT(?:\\s+|_)DATE|DATE\\s*"
		+ PARENS + ")\\s*-\\s*(DATE\\s*" + PARENS + ")", Pattern.CASE_INSENSITIVE);
	private static final Pattern CHAR_FORMAT = Pattern.compile("\\bCHAR\\s*\\(\\s*(" + ARG
		+ ")\\s*,\\s*USA\\s*\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern CHAR_OF = Pattern.compile("\\bCHAR\\s*\\(\\s*(" + ARG
		+ ")\\s*\\)", Pattern.CASE_INSENSITIVE);
	/** A CHAR(n) data type rather than a function call: a length, maybe with its unit. */
	private static final Pattern TYPE_LENGTH = Pattern.compile("\\d+(?:\\s+[A-Za-z]\\w*)?");

	/** The DB2 functions, as alias name and method name. */
	private static final String[][] FUNCTIONS = {
		{"DATE", "date"}, {"TIME", "time"}, {"DAYS", "days"}, {"STRIP", "strip"},
		{"MICROSECOND", "microsecond"}};
	/** Connection methods whose first argument is SQL. */
	private static final Set<String> PREPARE = Set.of("prepareStatement", "prepareCall");
	/** Statement methods whose first argument is SQL. */
	private static final Set<String> EXECUTE = Set.of("execute", "executeQuery", "executeUpdate",
		"executeLargeUpdate", "addBatch");
	/** DAYS(0001-01-01) is 1. */
	private static final long DAY_ONE = LocalDate.of(1, 1, 1).toEpochDay() - 1;

	private Db2Server() {
	}

	/**
	 * Opens an H2 database in DB2 mode, defines the DB2 functions on it and returns a connection
	 * that rewrites the SQL it is given (see {@link #rewrite(String)}) and passes every call on.
	 *
	 * @param h2Url an H2 JDBC URL without MODE, e.g. {@code jdbc:h2:mem:hr;DB_CLOSE_DELAY=-1}
	 * @return a proxy of the H2 connection; its statements throw H2's own SQLExceptions
	 * @throws SQLException if H2 can't open the database or define the functions
	 */
	public static Connection connect(String h2Url) throws SQLException {
		Connection real = DriverManager.getConnection(
			h2Url + ";MODE=DB2;NON_KEYWORDS=EXISTS;DEFAULT_NULL_ORDERING=HIGH", "sa", "");
		try (Statement statement = real.createStatement()) {
			for (String[] function : FUNCTIONS) {
				statement.execute("CREATE ALIAS IF NOT EXISTS " + function[0] + " FOR \""
					+ Db2Server.class.getName() + "." + function[1] + "\"");
			}
		} catch (SQLException e) {
			real.close();
			throw e;
		}
		Connection[] self = new Connection[1];
		self[0] = proxy(Connection.class, real, PREPARE, (method, result) -> {
			if (method.getName().equals("createStatement")) {
				return proxy(Statement.class, (Statement) result, EXECUTE, (statementMethod, value) ->
					statementMethod.getName().equals("getConnection") ? self[0] : value);
			}
			return result;
		});
		return self[0];
	}

	/**
	 * Turns the DB2 forms H2 lacks into H2's and leaves everything else as it is: labeled
	 * durations, date minus date, CHAR(x, USA) and CHAR(x) (see the class comment).
	 *
	 * @param sql DB2 SQL; null gives null
	 * @return the SQL for H2 in MODE=DB2
	 */
	public static String rewrite(String sql) {
		if (sql == null) {
			return null;
		}
		List<String> quoted = new ArrayList<>();
		String text = replace(QUOTED, sql, m -> {
			quoted.add(m.group());
			return MASK_OPEN + String.valueOf(quoted.size() - 1) + MASK_CLOSE;
		});
		text = replace(DURATION, text, m -> m.group(1) + " CAST(" + m.group(2)
			+ " AS BIGINT) * INTERVAL '1' " + m.group(3).toUpperCase(Locale.ROOT));
		text = replace(DATE_MINUS_DATE, text,
			m -> "DATEDIFF(DAY, " + m.group(2) + ", " + m.group(1) + ")");
		text = replace(CHAR_FORMAT, text,
			m -> "TO_CHAR(" + m.group(1).trim() + ", 'MM/DD/YYYY')");
		text = replace(CHAR_OF, text, m -> {
			String argument = m.group(1).trim();
			return TYPE_LENGTH.matcher(argument).matches() ? m.group()
				: "CAST(" + argument + " AS VARCHAR(255))";
		});
		return replace(MASKED, text, m -> quoted.get(Integer.parseInt(m.group(1))));
	}

	/**
	 * DB2 DATE(x): the date of a timestamp (or of a date or a date string).
	 *
	 * @param value the timestamp; null gives null
	 * @return its date
	 */
	public static Date date(Timestamp value) {
		if (value == null) {
			return null;
		}
		LocalDate day = local(value).toLocalDate();
		return new Date(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	/**
	 * DB2 TIME(x): the time of day of a timestamp, whole seconds.
	 *
	 * @param value the timestamp; null gives null
	 * @return its time
	 */
	public static Time time(Timestamp value) {
		if (value == null) {
			return null;
		}
		LocalDateTime time = LocalDate.EPOCH.atTime(local(value).toLocalTime().withNano(0));
		return new Time(time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	/**
	 * DB2 DAYS(x): the day number of a date or timestamp, 1 for 0001-01-01; only differences
	 * between two day numbers matter.
	 *
	 * @param value the date or timestamp; null gives null
	 * @return days since 0001-01-01, plus 1
	 */
	public static Long days(Timestamp value) {
		return value == null ? null : local(value).toLocalDate().toEpochDay() - DAY_ONE;
	}

	/**
	 * DB2 STRIP(x): the string without its leading and trailing blanks.
	 *
	 * @param value the string; null gives null
	 * @return the string without blanks at either end
	 */
	public static String strip(String value) {
		if (value == null) {
			return null;
		}
		int begin = 0;
		int end = value.length();
		while (begin < end && value.charAt(begin) == ' ') {
			begin++;
		}
		while (end > begin && value.charAt(end - 1) == ' ') {
			end--;
		}
		return value.substring(begin, end);
	}

	/**
	 * DB2 MICROSECOND(x): the microsecond part of a timestamp.
	 *
	 * @param value the timestamp; null gives null
	 * @return 0 to 999999
	 */
	public static Integer microsecond(Timestamp value) {
		return value == null ? null : value.getNanos() / 1000;
	}

	/**
	 * The local date and time H2 means by a timestamp it hands over. H2 and this class go
	 * through the instant, which is right for any date; the Timestamp's own fields use the
	 * Julian calendar before 1582.
	 */
	private static LocalDateTime local(Timestamp value) {
		return LocalDateTime.ofInstant(value.toInstant(), ZoneId.systemDefault());
	}

	/** Replaces each match with what the function makes of it, taken literally. */
	private static String replace(Pattern pattern, String text,
		Function<MatchResult, String> replacement) {
		return pattern.matcher(text).replaceAll(
			m -> Matcher.quoteReplacement(replacement.apply(m)));
	}

	/**
	 * A proxy of the real object that rewrites the SQL first argument of the named methods and
	 * passes every call through, unwrapping the exception a call throws; after maps the result
	 * of a call (by method) to what the caller gets.
	 */
	private static <T> T proxy(Class<T> type, T real, Set<String> sqlMethods,
		BiFunction<Method, Object, Object> after) {
		InvocationHandler handler = (proxy, method, args) -> {
			switch (method.getName()) {
				case "equals":
					if (args.length == 1 && method.getParameterTypes()[0] == Object.class) {
						return proxy == args[0];
					}
					break;
				case "hashCode":
					if (args == null) {
						return System.identityHashCode(proxy);
					}
					break;
				default:
					break;
			}
			if (args != null && args.length > 0 && args[0] instanceof String sql
				&& sqlMethods.contains(method.getName())) {
				args[0] = rewrite(sql);
			}
			Object result;
			try {
				result = method.invoke(real, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return after.apply(method, result);
		};
		return type.cast(Proxy.newProxyInstance(Db2Server.class.getClassLoader(), new Class<?>[] {type},
			handler));
	}
}
