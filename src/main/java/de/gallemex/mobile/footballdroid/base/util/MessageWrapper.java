package de.gallemex.mobile.footballdroid.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.gallemex.mobile.footballdroid.base.container.MultiplayerMessage;

public class MessageWrapper {

	private static Gson gson = new Gson();

	/**
	 * Serializes the given gloFuMessage-payload into a byte Array
	 * 
	 * @param gloFuMessage
	 * @return the byteArray
	 */
	public static byte[] serialize(MultiplayerMessage gloFuMessage) {
		byte[] result = null;

		if (gloFuMessage != null) {
			String json = gson.toJson(gloFuMessage.getData());
			gloFuMessage.setSerializedPayload(json);
			String serialized = gson.toJson(gloFuMessage);
			result = serialized.getBytes();
		}

		return result;
	}

	/**
	 * Deserializes the given the byteArray to MultiplayerMessage and his serialized payload (with help of the class information) into it's object.
	 * 
	 * @param message
	 * @return the message, or null if the given data is null or empty
	 */
	public static MultiplayerMessage deserialize(byte[] message) {
		MultiplayerMessage multiplayerMessage = null;

		if (message != null && message.length != 0) {
			String data = new String(message);
			try {
				multiplayerMessage = gson.fromJson(data, MultiplayerMessage.class);
			} catch (JsonSyntaxException e) {
				throw new IllegalArgumentException("The given data '" + data + "' are not of type '" + MultiplayerMessage.class.getName() + "'.", e);
			}

			// deserialize payload if necessary
			String payload = multiplayerMessage.getSerializedPayload();
			String clazz = multiplayerMessage.getClazzName();
			Object payloadObject = 0;

			if (clazz != null) {
				try {
					payloadObject = gson.fromJson(payload, Class.forName(clazz));
				} catch (ClassNotFoundException e) {
					throw new IllegalArgumentException("The payload '" + payload + "' is not of type '" + clazz);
				}
			}

			multiplayerMessage.setPayload(payloadObject);
		}

		return multiplayerMessage;
	}
}
