/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.evsavio.kidsgames;

class LegacyStub { 
}
