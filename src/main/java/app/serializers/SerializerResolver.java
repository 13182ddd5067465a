package app.serializers;

import sh.c_2;

public interface SerializerResolver {
	/**
	 * Maps a key to the serializer registered or built for it.
	 */
	Hh.b resolve(c_2 key);
}
