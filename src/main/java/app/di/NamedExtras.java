/*
 * Describes an item by a required name and optional extra bytes.
 */
package app.di;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface NamedExtras {
    @Nullable
    byte[] getExtras();

    @NonNull
    String getName();
}
