package app.image.decode;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

/**
 * A generic factory class.  It can be used to
 * create any type of object.
 */
public interface ObjectFactory<T>
{
	/**
	 * Creates an instance.
	 * @return Created object.
	 */
	@NonNull
	T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
