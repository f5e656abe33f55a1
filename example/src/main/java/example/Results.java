package example;

import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The caller's handler: keeps what a selector hands back, the rows, the object, or the key and
 * row count of a completed write.
 */
public class Results implements QueryHandler {
	public final List<Map<String, Object>> rows = new ArrayList<>();
	public Object object;
	public Object key;
	public int rowCount = -1;
	public String completed;

	@Override
	public void handleResults(ResultsStream results, AnnotatedQuery query, Inputs inputs)
		throws QueryException {
		for (Map<String, Object> row = results.nextRow(); row != null; row = results.nextRow()) {
			rows.add(row);
		}
	}

	@Override
	public void handleObject(Object object, AnnotatedQuery query, Inputs inputs) {
		this.object = object;
	}

	@Override
	public void insertComplete(Object key, boolean success, int rows, AnnotatedQuery query,
		Inputs inputs) {
		complete("insert", key, rows);
	}

	@Override
	public void updateComplete(Object key, boolean success, int rows, AnnotatedQuery query,
		Inputs inputs) {
		complete("update", key, rows);
	}

	@Override
	public void deleteComplete(Object key, boolean success, int rows, AnnotatedQuery query,
		Inputs inputs) {
		complete("delete", key, rows);
	}

	private void complete(String what, Object key, int rows) {
		this.completed = what;
		this.key = key;
		this.rowCount = rows;
	}

	public void print(PrintStream out) {
		rows.forEach(out::println);
		if (object != null) {
			out.println("object: " + object);
		}
		if (completed != null) {
			out.println(completed + " complete: key " + key + ", rows " + rowCount);
		}
	}
}
