/*
 * Captures a full generic Type at runtime, together with its raw class and a cached hash. The
 * protected constructor reads T from an anonymous subclass's declared superclass. The package
 * constructor and the get factories take a Type directly. Equality goes through
 * TypeUtils.typesEqual, so tokens built either way are equal when their types are.
 */
package ch.ubique.libs.gson.reflect;

import types.TypeUtils;
import types.WildcardTypes;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    final Class<? super T> rawType;
    final Type type;
    final int hashCode;

    protected TypeToken() {
        // getClass() returns the subclass, so this constructor works only through a subclass such
        // as new TypeToken<List<String>>() {}.
        this.type = getSuperclassTypeParameter(this.getClass());
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        // The hash is computed once here, and hashCode() returns this stored value.
        this.hashCode = this.type.hashCode();
    }

    TypeToken(Type type) {
        this.type = TypeUtils.canonicalize(WildcardTypes.normalize(type));
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.hashCode = this.type.hashCode();
    }

    public static <T> TypeToken<T> get(Class<T> type) {
        return new TypeToken<>(type);
    }

    public static TypeToken<?> get(Type type) {
        return new TypeToken<>(type);
    }

    // Reads the type argument that an anonymous subclass passes to this class.
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A plain Class superclass means the subclass extended TypeToken without a type argument.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Index 0 is T, the only type parameter of this class.
            return TypeUtils.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken && TypeUtils.typesEqual(this.type, ((TypeToken) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hashCode;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.type);
    }
}
