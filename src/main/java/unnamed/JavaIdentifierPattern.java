package unnamed;

/**
 * A valid value is a Java identifier, for example "_name1", but not "1name".
 */
@RegexPattern("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface JavaIdentifierPattern {
}
