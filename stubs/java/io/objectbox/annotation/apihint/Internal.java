/* Stand-in for ObjectBox (served versions have another API and no Arm library): a small in-memory store. */
package io.objectbox.annotation.apihint;

public @interface Internal {
}
