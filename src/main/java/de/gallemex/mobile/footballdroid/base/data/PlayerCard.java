package de.gallemex.mobile.footballdroid.base.data;

import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A card holds at most one attribute per type; equality and hash depend on id alone.
 */
public class PlayerCard implements Serializable {

	/**
	 * The serial Version ID
	 */
	private static final long serialVersionUID = 4694421031275659034L;

	// card id
	private int id;
	// card name
	private String name;
	// player number
	private int number;
	// image fileName
	private String playerImageFileName;
	// nationality of player
	private Nationality nationality;
	// position of player
	private Position position;
	// the player attributes by type
	private Map<Attribute.Type, Attribute> attributes = new HashMap<Attribute.Type, Attribute>();

	/**
	 * Leaves every field at its default, with an empty attribute map.
	 */
	public PlayerCard() {
		super();
	}

	public PlayerCard(int id, String name, int number, String playerImageFileName, Nationality nationality, Position position, Set<Attribute> attributes) {
		this.id = id;
		this.name = name;
		this.number = number;
		this.playerImageFileName = playerImageFileName;
		this.nationality = nationality;
		this.position = position;
		// Goes through setAttributes so attributes are keyed by type, and a null set gives none.
		this.setAttributes(attributes);
	}
	
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the number
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the playerImageFileName
	 */
	public String getPlayerImageFileName() {
		return playerImageFileName;
	}

	/**
	 * @param playerImageFileName
	 *            the playerImageFileName to set
	 */
	public void setPlayerImageFileName(String playerImageFileName) {
		this.playerImageFileName = playerImageFileName;
	}

	/**
	 * @return the nationality
	 */
	public Nationality getNationality() {
		return nationality;
	}

	/**
	 * @param nationality
	 *            the nationality to set
	 */
	public void setNationality(Nationality nationality) {
		this.nationality = nationality;
	}

	/**
	 * @return the position
	 */
	public Position getPosition() {
		return position;
	}

	/**
	 * @param position
	 *            the position to set
	 */
	public void setPosition(Position position) {
		this.position = position;
	}

	/**
	 * @return the attributes
	 */
	public Collection<Attribute> getAttributes() {
		// A live view of the map's values, in no fixed order; removing through it removes from the
		// card.
		return attributes.values();
	}

	/**
	 * @param attributes
	 *            the attributes to set
	 */
	public void setAttributes(Set<Attribute> attributes) {
		// Clearing first makes this a replacement; a null set leaves the card without attributes.
		this.attributes.clear();

		if (attributes != null) {
			for (Attribute attribute : attributes) {
				// When two attributes share a type, the one the set yields last wins.
				this.attributes.put(attribute.getAttributeType(), attribute);
			}
		}
	}
	
	public void setAttribute(Attribute attribute)
	{
		// A null attribute is ignored; an attribute of an existing type replaces it.
		if ( attribute != null)
		{
			this.attributes.put(attribute.getAttributeType(), attribute);
		}
	}
	
	public Attribute getAttributeByType(Attribute.Type type)
	{
		// Null when the card has no attribute of that type.
		return attributes.get(type);
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses only id, which keeps it consistent with equals; for id 7 the hash is 31 * 1 + 7 =
		// 38.
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof lets a subclass instance with the same id compare equal.
		if (!(obj instanceof PlayerCard))
			return false;
		PlayerCard other = (PlayerCard) obj;
		if (id != other.id)
			return false;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "PlayerCard [id=" + id + ", name=" + name + "]";
	}
	
	
}
