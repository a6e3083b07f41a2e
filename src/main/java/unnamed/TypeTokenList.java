package unnamed;

import com.google.gson.reflect.TypeToken;

/**
 * A Gson type token for generic types such as lists: use as
 * {@code new TypeTokenList<List<X>>(){}.getType()}. Gson 2.8 reads the type argument from the
 * anonymous subclass's direct superclass, so this indirect subclass of TypeToken works.
 */
public abstract class TypeTokenList<T> extends TypeToken<T> {
    protected TypeTokenList() {
        super();
    }
}
