package de.gallemex.mobile.footballdroid.base.data.attribute;

import de.gallemex.mobile.footballdroid.base.constants.ComparingRule;

import java.io.Serializable;

/**
 * An attribute holding an Integer; its text is built on every call, not cached.
 */
public class IntegerAttribute implements Attribute<Integer>, Serializable {

	private Type attributeType;
	
	/**
	 * Boxed, so the value stays null until setAttributeValue is called.
	 */
	private Integer attributeValue;

	private ComparingRule comparingRule;
	
	private boolean topScore;
	
	public IntegerAttribute() {
	}
	
	/**
	 * @param attributeType the attributeType to set
	 */
	public void setAttributeType(Type attributeType) {
		this.attributeType = attributeType;
	}

	/**
	 * @param attributeValue the attributeValue to set
	 */
	public void setAttributeValue(Integer attributeValue) {
		// Null is accepted here, but getStringRepresentation then throws NullPointerException.
		this.attributeValue = attributeValue;
	}

	
	/* (non-Javadoc)
	 * @see de.gallemex.mobile.footballdroid.base.data.attribute.Attribute#getComparingRule()
	 */
	public ComparingRule getComparingRule() {
		return this.comparingRule;
	}

	/* (non-Javadoc)
	 * @see de.gallemex.mobile.footballdroid.base.data.attribute.Attribute#getAttributeValue()
	 */
	public Integer getAttributeValue() {
		return this.attributeValue;
	}
	
	@Override
	public Type getAttributeType() {
		return this.attributeType;
	}
	
	/**
	 * @param comparingRule the comparingRule to set
	 */
	public void setComparingRule(ComparingRule comparingRule) {
		this.comparingRule = comparingRule;
	}

	@Override
	public boolean isTopScore() {
		return this.topScore;
	}
	
	/**
	 * @param topScore the topScore to set
	 */
	public void setTopScore(boolean topScore) {
		this.topScore = topScore;
	}

	/**
	 * Uses Integer.toString, so 42 gives "42"; throws NullPointerException while the value is
	 * null.
	 */
	@Override
	public String getStringRepresentation() {
		// The string representation is the same like the attribute value
		return this.getAttributeValue().toString();
	}
	
	
}
