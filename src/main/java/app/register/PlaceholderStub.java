/*
 * Package-private class with no fields, constructors or methods.
 */
package app.register;

class PlaceholderStub   
{
}
