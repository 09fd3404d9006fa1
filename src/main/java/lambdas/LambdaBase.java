package lambdas;

/**
 * The base class of the app's lambda classes.
 */
public abstract class LambdaBase {
}
