package de.elvetor.gui.guidef;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * A component showing one of its panels at a time.
 */
public class CardsDef extends CompDef {

  /** namespace of this element */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.gui");

  public static final QName ID_PANELDEF = NAMESPACE.getQName("panelDef");

  /**
   * Creates a new CardsDef instance with the given attributes and children.
   */
  public CardsDef(Key key, Object[] attributeValues, Hashtable anyAttribs, ChildList childNodes) {
    super(key, ControllerFactory.CARDSDEF_TYPE, attributeValues, anyAttribs, childNodes);
  }

  public ModelIterator<PanelType> panelDefIter() {
    return iterator(ID_PANELDEF, null);
  }
}
