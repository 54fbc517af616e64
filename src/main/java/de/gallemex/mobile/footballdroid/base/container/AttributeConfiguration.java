package de.gallemex.mobile.footballdroid.base.container;

import de.gallemex.mobile.footballdroid.base.constants.ComparingRule;
import de.gallemex.mobile.footballdroid.base.constants.DataType;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;

/**
 * The configuration of one attribute type of the card deck: how its values are compared and of
 * which data type they are.
 */
public class AttributeConfiguration {

    private Attribute.Type type;

    private ComparingRule comparingRule;

    private DataType datatype;

    /**
     * @return the attribute type
     */
    public Attribute.Type getType() {
        return type;
    }

    /**
     * @param type the attribute type to set
     */
    public void setType(Attribute.Type type) {
        this.type = type;
    }

    /**
     * @return the comparing rule
     */
    public ComparingRule getComparingRule() {
        return comparingRule;
    }

    /**
     * @param comparingRule the comparing rule to set
     */
    public void setComparingRule(ComparingRule comparingRule) {
        this.comparingRule = comparingRule;
    }

    /**
     * @return the data type
     */
    public DataType getDatatype() {
        return datatype;
    }

    /**
     * @param datatype the data type to set
     */
    public void setDatatype(DataType datatype) {
        this.datatype = datatype;
    }
}
