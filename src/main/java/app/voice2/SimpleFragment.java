package app.voice2;

import androidx.fragment.app.n_2;

/**
 * Declares no members of its own; all behaviour comes from n_2.
 */
public class SimpleFragment extends n_2 {
}
