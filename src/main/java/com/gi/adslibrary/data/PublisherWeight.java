package com.gi.adslibrary.data;

/**
 * A provider's id and its weight (out of 100) in a pick; the heaviest come first.
 */
public class PublisherWeight implements Comparable<PublisherWeight> {
	private Integer id;
	private int weight;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	@Override
	public int compareTo(PublisherWeight other) {
		// The comparison is reversed, so sorting is descending: weights 30 and 70 sort to 70, 30.
		return Integer.valueOf(other.weight).compareTo(weight);
	}
}
