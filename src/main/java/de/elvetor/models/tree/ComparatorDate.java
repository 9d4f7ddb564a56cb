package de.elvetor.models.tree;

import de.elvetor.models.types.simple.DateObject;
import de.elvetor.qnames.QName;

/**
 * Compare two events based on a attribute of type Date
 *
 */
public class ComparatorDate implements Comparator<Model> {

  private boolean reverse;
  private QName dateAttrName;
  private XPath modelPath;

  public ComparatorDate(QName dateAttrName, boolean reverse) {
    this(null, dateAttrName, reverse);
  }

  /**
   * Contruktor for ComparatorDate
   * @param modelPath path to the model to be compared
   * @param dateAttrName the name of the attribute to be compared. Attribute must be of type DateObject
   * @param reverse false: return 1 if m1.attr > m2.attr
   */
  public ComparatorDate(XPath modelPath, QName dateAttrName, boolean reverse) {
    if (dateAttrName == null) {
      throw new IllegalArgumentException( "attributeName must not be null" );
    }
    this.reverse = reverse;
    this.dateAttrName = dateAttrName;
    this.modelPath = modelPath;
  }

  /**
   * Returns 0 if date(m1)=date(m2), -1 if date(m1)<date(m2), 1 if date(m1)>date(m2)
   * @param m1 the model to be compared - the date attribute must be of type DateObject, otherwise ClassCastException is thrown
   * @param m2 the model to compare with - the date attribute must be of type DateObject, otherwise ClassCastException is thrown
   * @return 0 if date(m1)=date(m2), -1 if date(m1)<date(m2), 1 if date(m1)>date(m2)
   */
  public int compare( Model m1, Model m2 ) {
    // Sorts ascending by time unless reverse is set, e.g. times 1000 and 2000 give -1, or 1 with
    // reverse.
    long value1 = fetchValue( m1 );
    long value2 = fetchValue( m2 );
    if (value1 == value2) {
      return 0;
    }
    else if (value1 > value2) {
      if (reverse) {
        return -1;
      }
      else {
        return 1;
      }
    }
    else {
      if (reverse) {
        return 1;
      }
      else {
        return -1;
      }
    }
  }

  private long fetchValue(Model model) {
    // A model not found by modelPath, or a missing attribute, counts as time 0 and sorts with
    // other zero values.
    if (modelPath != null) {
      model = modelPath.getModel( model, null );
      if (model == null) {
        return 0;
      }
    }
    Object attr = model.get( dateAttrName );
    if (attr == null) {
      return 0;
    }
    else {
      return ((DateObject) attr).getTime();
    }
  }

}
