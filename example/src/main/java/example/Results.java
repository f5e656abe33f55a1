/*
 * Collects what the DAO layer hands back through the QueryHandler callbacks so a caller can
 * inspect it after the run. handleResults drains the results stream row by row, replacing each
 * stream output with its bytes, and keeps the rows in arrival order. The three write callbacks all
 * go through complete, which records the kind of write, its key and its row count. print then
 * writes the rows, the object and the completion line, showing byte arrays as hex.
 */
package example;

import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The caller's handler: keeps what a selector hands back, the rows, the object, or the key and
 * row count of a completed write. A stream output is read into its bytes while the rows are open.
 */
public class Results implements QueryHandler {
	/**
	 * Each row is the map the stream returned, kept after its stream values were swapped for byte
	 * arrays.
	 */
	public final List<Map<String, Object>> rows = new ArrayList<>();
	public Object object;
	public Object key;
	/**
	 * -1 and a null completed both mean no write has reported completion.
	 */
	public int rowCount = -1;
	public String completed;

	@Override
	public void handleResults(ResultsStream results, AnnotatedQuery query, Inputs inputs)
		throws QueryException {
		// The loop ends when nextRow returns null; an empty result leaves rows empty.
		for (Map<String, Object> row = results.nextRow(); row != null; row = results.nextRow()) {
			for (Map.Entry<String, Object> output : row.entrySet()) {
				// setValue on the entry writes the bytes into the row map itself, so the stored
				// row holds data rather than an open stream.
				if (output.getValue() instanceof InputStream stream) {
					try {
						output.setValue(stream.readAllBytes());
					} catch (IOException e) {
						// A read failure ends the drain with a QueryException naming the output;
						// rows already read stay in rows.
						throw new QueryException("can't read " + output.getKey(), e);
					}
				}
			}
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
		// The success flag is not kept; only the kind, key and count are.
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

	/**
	 * Each call overwrites the last, so after several writes only the latest is recorded.
	 */
	private void complete(String what, Object key, int rows) {
		this.completed = what;
		this.key = key;
		this.rowCount = rows;
	}

	public void print(PrintStream out) {
		for (Map<String, Object> row : rows) {
			// The copy keeps the hex formatting out of rows; for example the bytes 1 and 255 print
			// as 01ff.
			Map<String, Object> shown = new LinkedHashMap<>(row);
			shown.replaceAll((name, value) ->
				value instanceof byte[] bytes ? HexFormat.of().formatHex(bytes) : value);
			out.println(shown);
		}
		if (object != null) {
			out.println("object: " + object);
		}
		if (completed != null) {
			out.println(completed + " complete: key " + key + ", rows " + rowCount);
		}
	}
}
