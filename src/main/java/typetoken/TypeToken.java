package typetoken;

import reflection.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Represents a generic type. Subclasses capture their type argument so that the
 * type information can be retrieved at runtime.
 */
public class TypeToken {

  public final Class rawType;
  public final Type type;
  public final int hash;

  /**
   * Constructs a new type token referencing the superclass' type parameter.
   *
   * @throws RuntimeException if this instance does not include type parameter
   *     information
   */
  public TypeToken() {
    Type superclass = getClass().getGenericSuperclass();
    // A superclass without type arguments cannot supply a type, so construction fails.
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }
    // The first actual type argument is canonicalized so that equals and hashCode compare
    // canonical forms.
    this.type = TypeUtils.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    this.rawType = TypeUtils.getRawType(type);
    // Computed once from the canonical type; type is final, so the cached hash never goes stale.
    this.hash = type.hashCode();
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof TypeToken
        && TypeUtils.typesEqual(type, ((TypeToken) o).type);
  }

  @Override
  public final int hashCode() {
    return this.hash;
  }

  @Override
  public final String toString() {
    return TypeUtils.typeToString(type);
  }

  /**
   * Constructs a new type token referencing {@code type}.
   *
   * @throws NullPointerException if {@code type} is null
   */
  public TypeToken(Type type) {
    // The same canonical form is used here, so both constructors build tokens that compare alike.
    this.type = TypeUtils.canonicalize(Objects.requireNonNull(type));
    this.rawType = TypeUtils.getRawType(this.type);
    this.hash = this.type.hashCode();
  }
}
