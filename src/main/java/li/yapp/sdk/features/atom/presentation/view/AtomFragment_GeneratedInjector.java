/*
 * The fragment component is cast to this and called once to fill AtomFragment's fields.
 */
package li.yapp.sdk.features.atom.presentation.view;

public interface AtomFragment_GeneratedInjector {
  void injectAtomFragment(AtomFragment atomFragment);
}
