/*
 * Turns a card-deck XML document into a CardDeck as a SAX handler. startElement clears the text
 * buffer and, on playerCard, scoringAttribute or scoringAttributeConfiguration, opens the object
 * to be filled. endElement copies the buffered text into whichever object is open and, at its
 * closing tag, files it: players go into the deck, attribute values go into a map keyed by player
 * id plus type, and configurations go into a map by type, with a matching comparator added to the
 * deck. endDocument joins the two maps into one typed attribute per player and type, then marks
 * the A1 player. getDeck is complete only after parsing ends.
 */
package de.gallemex.mobile.footballdroid.base.xml;

import de.gallemex.mobile.footballdroid.base.constants.ComparingRule;
import de.gallemex.mobile.footballdroid.base.constants.DataType;
import de.gallemex.mobile.footballdroid.base.container.AttributeConfiguration;
import de.gallemex.mobile.footballdroid.base.data.CardDeck;
import de.gallemex.mobile.footballdroid.base.data.Nationality;
import de.gallemex.mobile.footballdroid.base.data.PlayerCard;
import de.gallemex.mobile.footballdroid.base.data.Position;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute.Type;
import de.gallemex.mobile.footballdroid.base.data.attribute.DateAttribute;
import de.gallemex.mobile.footballdroid.base.data.attribute.FloatAttribute;
import de.gallemex.mobile.footballdroid.base.data.attribute.IntegerAttribute;
import de.gallemex.mobile.footballdroid.base.util.comparator.DateComparator;
import de.gallemex.mobile.footballdroid.base.util.comparator.FloatComparator;
import de.gallemex.mobile.footballdroid.base.util.comparator.IntegerComparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CardDeckContentHandler extends DefaultHandler {
    private static final String DATE_PATTERN = "dd.MM.yyyy";
    /**
     * A single shared formatter for the dd.MM.yyyy pattern; it is used only in endDocument.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN);
    private PlayerCard player;
    private AttributeState attributeState;
    private AttributeConfiguration attributeConfiguration;
    private CardDeck deck = new CardDeck();
    private String elementContent;
    /**
     * Set from the a1CardId attribute of playerCards; endDocument rejects the deck while it is
     * still null.
     */
    private Integer a1Id;
    /**
     * Allows one playerCards element; a second one aborts parsing with a SAXException.
     */
    private boolean a1IdSet = false;
    /**
     * Replaced at every start tag, so at an end tag it holds the text seen since the most recent
     * start tag, which for a leaf element is exactly its content.
     */
    private StringBuilder sb;

    //AttributeConfigurations per attribute type
    private Map<Type, AttributeConfiguration> mapOfAttributeConfigurations = new HashMap<Type, AttributeConfiguration>();
    /**
     * Keyed by player id followed by the type's toString; for example, id 12 and a type printing
     * as X give the key "12X". A repeated key keeps the last state.
     */
    private Map<String, AttributeState> attributeStates = new HashMap<String, AttributeState>();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        elementContent = "";
        sb = new StringBuilder();

        // Only these three elements open an object; every other element just contributes text to
        // the object that is open.
        if ("playerCard".equals(localName)) {
            player = new PlayerCard();
        } else if ("scoringAttribute".equals(localName)) {
            attributeState = new AttributeState();
        } else if ("scoringAttributeConfiguration".equals(localName)) {
            attributeConfiguration = new AttributeConfiguration();
        }

        if ("playerCards".equals(localName)) {
            // A missing or non-numeric a1CardId makes parseInt throw NumberFormatException, which
            // ends the parse.
            a1Id = Integer.parseInt(attributes.getValue("a1CardId"));
            if (a1IdSet) {
                throw new SAXException("Wrong a1 attribute");
            }
            a1IdSet = true;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one element's text over several calls, so the chunks are appended. Text
        // arriving before the first start tag is dropped.
        if (sb != null)
            sb.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        elementContent = sb.toString();

        // Player fields are read only while a playerCard is open. The card is added to the deck at
        // its closing tag and the open card is cleared.
        if (player != null) {
            if ("playerCard".equals(localName)) {
                deck.addPlayer(player);
                player = null;
            } else if ("id".equals(localName)) {
                // parseInt does not trim, so whitespace around the number throws
                // NumberFormatException.
                player.setId(Integer.parseInt(elementContent));
            } else if ("name".equals(localName)) {
                player.setName(elementContent);
            } else if ("shirtNumber".equals(localName)) {
                player.setNumber(Integer.parseInt(elementContent));
            } else if ("imageFileName".equals(localName)) {
                player.setPlayerImageFileName(elementContent);
            } else if ("nationality".equals(localName)) {
                // valueOf needs the exact enum constant name and throws IllegalArgumentException
                // for anything else.
                player.setNationality(Nationality.valueOf(elementContent));
            } else if ("position".equals(localName)) {
                player.setPosition(Position.valueOf(elementContent));
            }

            // The key uses player.getId(), so a card's id element must come before its
            // scoringAttribute elements.
            if (attributeState != null) {
                if ("scoringAttribute".equals(localName)) {
                    // The type element must be read before the closing scoringAttribute, because
                    // the key is built from it.
                    final String key = player.getId() + attributeState.getType().toString();
                    attributeStates.put(key, attributeState);
                } else if ("type".equals(localName)) {
                    attributeState.setType(Type.fromString(elementContent));
                } else if ("value".equals(localName)) {
                    attributeState.setValue(elementContent);
                } else if ("topScore".equals(localName)) {
                    attributeState.setTopScore(Boolean.parseBoolean(elementContent));
                }
            }
        }

        // Configurations are handled whether or not a player is open, so they may appear anywhere
        // in the document.
        if (attributeConfiguration != null) {
            if ("scoringAttributeConfiguration".equals(localName)) {
                // The comparator class follows the declared datatype. Any other datatype,
                // including a missing one, throws IllegalArgumentException and aborts the parse.
                final Comparator comparator;
                if (attributeConfiguration.getDatatype() == DataType.DATE) {
                    comparator = new DateComparator(attributeConfiguration.getComparingRule());
                } else if (attributeConfiguration.getDatatype() == DataType.FLOAT) {
                    comparator = new FloatComparator(attributeConfiguration.getComparingRule());
                } else if (attributeConfiguration.getDatatype() == DataType.NUMBER) {
                    comparator = new IntegerComparator(attributeConfiguration.getComparingRule());
                } else {
                    throw new IllegalArgumentException("Unknown type: " + attributeConfiguration.getDatatype());
                }

                // The comparator goes to the deck for play, and the configuration is kept so
                // endDocument can convert the raw values. A repeated type replaces the stored
                // configuration.
                deck.addAttributeComparator(attributeConfiguration.getType(), comparator);
                mapOfAttributeConfigurations.put(attributeConfiguration.getType(), attributeConfiguration);
                attributeConfiguration = null;
            } else if ("type".equals(localName)) {
                attributeConfiguration.setType(Type.fromString(elementContent));
            } else if ("comparingRule".equals(localName)) {
                attributeConfiguration.setComparingRule(ComparingRule.fromString(elementContent));
            } else if ("datatype".equals(localName)) {
                attributeConfiguration.setDatatype(DataType.fromString(elementContent));
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        //Add all attributes to the player objects
        try {
            // Every player needs a state for every Type constant, and every such type needs a
            // configuration; each pair becomes one attribute.
            for (final PlayerCard p : deck.getPlayers()) {
                for (final Type type : Type.values()) {
                    final String key = p.getId() + type.toString();
                    final AttributeState attributeState = attributeStates.get(key);
                    // The configuration is found through the state's type, which matches the loop
                    // type because that type is part of the key.
                    final AttributeConfiguration attributeConfiguration = mapOfAttributeConfigurations.get(attributeState.getType());

                    if (attributeConfiguration.getDatatype() == DataType.FLOAT) {
                        final FloatAttribute floatAttribute = new FloatAttribute();
                        floatAttribute.setAttributeType(attributeConfiguration.getType());
                        // A malformed number throws NumberFormatException; only ParseException is
                        // wrapped below.
                        floatAttribute.setAttributeValue(Float.parseFloat(attributeState.getValue()));
                        floatAttribute.setTopScore(attributeState.isTopScore());
                        floatAttribute.setComparingRule(attributeConfiguration.getComparingRule());
                        p.setAttribute(floatAttribute);
                    } else if (attributeConfiguration.getDatatype() == DataType.NUMBER) {
                        final IntegerAttribute integerAttribute = new IntegerAttribute();
                        integerAttribute.setAttributeType(attributeState.getType());
                        integerAttribute.setAttributeValue(Integer.parseInt(attributeState.getValue()));
                        integerAttribute.setTopScore(attributeState.isTopScore());
                        integerAttribute.setComparingRule(attributeConfiguration.getComparingRule());
                        p.setAttribute(integerAttribute);
                    } else if (attributeConfiguration.getDatatype() == DataType.DATE) {
                        final DateAttribute dateAttribute = new DateAttribute();
                        dateAttribute.setAttributeType(attributeState.getType());
                        // parse throws ParseException when the text does not begin with a date in
                        // the dd.MM.yyyy pattern.
                        dateAttribute.setAttributeValue(simpleDateFormat.parse(attributeState.getValue()));
                        dateAttribute.setTopScore(attributeState.isTopScore());
                        dateAttribute.setComparingRule(attributeConfiguration.getComparingRule());
                        p.setAttribute(dateAttribute);
                    }
                }
            }
        } catch (ParseException e) {
            // A bad date fails the whole deck rather than leaving the remaining players without
            // attributes.
            throw new SAXException("invalid date in card deck", e);
        }
        // Checked after the attributes are built, so a deck without a1CardId is rejected even if
        // every player converted.
        if (a1Id == null) {
            throw new SAXException("missing mandatory element <a1CardId>");
        } else {
            for (final PlayerCard p : deck.getPlayers()) {
                // The first player with a matching id becomes A1. If no id matches, the deck is
                // returned without an A1 player and no error.
                if (p.getId() == a1Id) {
                    deck.setA1Player(p);
                    break;
                }
            }
        }
    }

    /**
     * Returns the same deck the parse filled, so it is complete only after endDocument has run.
     */
    public CardDeck getDeck() {
        return deck;
    }

    /**
     * Holds one player's attribute as raw text until endDocument converts it using the type's
     * configuration.
     */
    public class AttributeState {
        private Type type;
        private String value;
        private boolean topScore;

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isTopScore() {
            return topScore;
        }

        public void setTopScore(boolean topScore) {
            this.topScore = topScore;
        }
    }
}
