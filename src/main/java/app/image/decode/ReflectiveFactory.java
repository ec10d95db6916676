package app.image.decode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

/**
 * A common {@link ObjectFactory} class.  It uses reflection to create another
 * object, through its default (empty) constructor or, when a config is set,
 * through a constructor taking a {@link Bitmap.Config}.
 */
public class ReflectiveFactory<T> implements ObjectFactory<T>
{
	/////////////////////////////////////////
	// Instance Variables
	/////////////////////////////////////////
	public final Class<? extends T> type;
	public final Bitmap.Config config;
	
	//////////////////////////////////
	// Initialization
	//////////////////////////////////
	/**
	 * Creates a factory.
	 */
	public ReflectiveFactory(@NonNull Class<? extends T> type) {
		this.type = type;
		// config is final and set only here, so create() always takes the no-argument path.
		this.config = null;
	}
	
	//////////////////////////////////
	// Public Instance Methods
	//////////////////////////////////
	@NonNull
	@Override
	public T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// Without a config, the type needs an accessible no-argument constructor; with one, it
		// needs a public constructor taking Bitmap.Config.
		return config == null ? type.newInstance() : type.getConstructor(Bitmap.Config.class).newInstance(config);
	}
}
