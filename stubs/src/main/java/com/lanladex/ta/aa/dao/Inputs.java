/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao;

/**
 * The inputs and qualifiers that a caller hands to one run of a selector.
 */
public class Inputs {
	private final NVStream nvStream;
	private final Selector selector;

	public Inputs(NVStream nvStream, NVStream qualifiers) {
		this.nvStream = nvStream;
		this.selector = new Selector(qualifiers);
	}

	public NVStream getNVStream() {
		return nvStream;
	}

	public Selector getSelector() {
		return selector;
	}

	@Override
	public String toString() {
		return "inputs " + nvStream + ", qualifiers " + selector.getQualifiers();
	}

	/**
	 * The selector's side of the inputs: its qualifiers.
	 */
	public static class Selector {
		private final NVStream qualifiers;

		Selector(NVStream qualifiers) {
			this.qualifiers = qualifiers;
		}

		public NVStream getQualifiers() {
			return qualifiers;
		}
	}
}
