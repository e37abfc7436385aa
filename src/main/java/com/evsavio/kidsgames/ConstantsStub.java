/*
 * Declares an empty public final class with no fields or methods.
 */
package com.evsavio.kidsgames;

public final class ConstantsStub  {

}
