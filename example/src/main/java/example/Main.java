package example;

import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.MapDef;
import com.lanladex.ta.aa.dao.annotations.MapQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryParam;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the host's part from the command line: runs one selector of a query class on the database
 * that the setting db.url names, and prints what it hands back.
 *
 * <pre>
 * Main &lt;query class&gt; &lt;selector&gt; [name=value ...] [@qualifier=value ...]
 * </pre>
 *
 * Values are typed as the selector declares them: dates as 2026-12-17, timestamps as
 * 2026-12-17 10:00:00, lists as comma-separated elements, and "null" for a null value. An element
 * of a name/value stream list is its fields as name=value separated by ";", typed by the list's
 * @MapDef. Settings: db.url (default jdbc:h2:./hr-db), dao.user (the user writes are recorded
 * under), dao.debug.
 */
public final class Main {

	private Main() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: Main <query class> <selector> [name=value ...] [@qualifier=value ...]");
			System.exit(2);
		}
		Object query = Class.forName(args[0]).getDeclaredConstructor().newInstance();
		DAOConnection.Selector selector = DAOConnection.find(query, args[1]);
		if (selector == null) {
			throw new IllegalArgumentException("no selector " + args[1] + " on " + args[0]);
		}
		Method method = selector.method();
		InputQueryParams inputParams = method.getAnnotation(InputQueryParams.class);
		QualifierQueryParams qualifierParams = method.getAnnotation(QualifierQueryParams.class);
		Map<String, ParamType> inputTypes = types(inputParams == null ? null : inputParams.value());
		Map<String, ParamType> qualifierTypes =
			types(qualifierParams == null ? null : qualifierParams.value());
		Map<String, Object> inputs = new LinkedHashMap<>();
		Map<String, Object> qualifiers = new LinkedHashMap<>();
		for (int i = 2; i < args.length; i++) {
			boolean qualifier = args[i].startsWith("@");
			put(qualifier ? qualifiers : inputs, args[i].substring(qualifier ? 1 : 0),
				qualifier ? qualifierTypes : inputTypes, method);
		}
		try (Connection conn = Database.open(System.getProperty("db.url", "jdbc:h2:./hr-db"))) {
			DAOConnection daoConn = new DAOConnection(conn, System.getProperty("dao.user"));
			daoConn.setDebugging(Boolean.getBoolean("dao.debug"));
			Results results = new Results();
			daoConn.run(query, args[1], inputs, qualifiers, results);
			results.print(System.out);
		}
	}

	private static Map<String, ParamType> types(QueryParam[] declared) {
		Map<String, ParamType> types = new HashMap<>();
		for (QueryParam param : declared == null ? new QueryParam[0] : declared) {
			types.put(param.name(), param.type());
		}
		return types;
	}

	/** Puts one name=value into the values, typed as declared (a string where undeclared). */
	private static void put(Map<String, Object> values, String nameValue,
		Map<String, ParamType> types, Method method) {
		String[] pair = nameValue.split("=", 2);
		values.put(pair[0], convert(pair.length > 1 ? pair[1] : "",
			types.getOrDefault(pair[0], ParamType.STRING), pair[0], method));
	}

	/**
	 * Turns the text of a value into the type that the selector declares; a list's elements take
	 * the type of its @ListDef, and the fields of a name/value stream element that of its @MapDef.
	 */
	static Object convert(String text, ParamType type, String name, Method method) {
		if ("null".equals(text)) {
			return null;
		}
		switch (type) {
			case BOOLEAN:
				return Boolean.valueOf(text);
			case SHORT:
				return Short.valueOf(text);
			case INT:
				return Integer.valueOf(text);
			case LONG:
				return Long.valueOf(text);
			case BIGDECIMAL:
				return new BigDecimal(text);
			case DATE:
				return Date.valueOf(text);
			case TIME:
				return Time.valueOf(text);
			case TIMESTAMP:
				return Timestamp.valueOf(text);
			case BINARYSTREAM:
				return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
			case LIST:
				Map<String, ParamType> elementTypes = new HashMap<>();
				ListQueryParams lists = method.getAnnotation(ListQueryParams.class);
				for (ListDef list : lists == null ? new ListDef[0] : lists.value()) {
					elementTypes.put(list.name(), list.type());
				}
				List<Object> elements = new ArrayList<>();
				for (String element : text.isEmpty() ? new String[0] : text.split(",")) {
					elements.add(convert(element, elementTypes.getOrDefault(name, ParamType.STRING),
						name, method));
				}
				return elements;
			case NVSTREAM:
				Map<String, ParamType> fieldTypes = new HashMap<>();
				MapQueryParams maps = method.getAnnotation(MapQueryParams.class);
				for (MapDef map : maps == null ? new MapDef[0] : maps.value()) {
					if (map.name().equals(name + ".LIST")) {
						fieldTypes = types(map.value());
					}
				}
				Map<String, Object> fields = new LinkedHashMap<>();
				for (String field : text.split(";")) {
					put(fields, field, fieldTypes, method);
				}
				return new NVStream(fields);
			default:
				return text;
		}
	}
}
