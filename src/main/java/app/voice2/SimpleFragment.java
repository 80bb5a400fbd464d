package app.voice2;

import androidx.fragment.app.Fragment;

/**
 * Declares no members of its own; all behaviour comes from Fragment.
 */
public class SimpleFragment extends Fragment {
}
