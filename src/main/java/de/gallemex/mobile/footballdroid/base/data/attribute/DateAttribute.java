package de.gallemex.mobile.footballdroid.base.data.attribute;

import de.gallemex.mobile.footballdroid.base.constants.ComparingRule;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An attribute holding a date, with its text cached when the value is set.
 */
public class DateAttribute implements Attribute<Date>, Serializable {

	/**
	 * The simple Date Format
	 */
	public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");

	private Type attributeType;
	
	private Date attributeValue;

	// the attribute value formatted with DATE_FORMAT
	private String reportDate;
	
	private ComparingRule comparingRule;

	private boolean topScore;
	
	public DateAttribute() {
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
	public void setAttributeValue(Date attributeValue) {
		this.attributeValue = attributeValue;
		// The cached text is refreshed only here, and a null value throws NullPointerException
		// from format.
		this.reportDate = DATE_FORMAT.format(this.getAttributeValue());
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
	public Date getAttributeValue() {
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

	@Override
	public String getStringRepresentation() {
		// Returns the cached text, which stays null until setAttributeValue has been called.
		return this.reportDate;
	}
}
