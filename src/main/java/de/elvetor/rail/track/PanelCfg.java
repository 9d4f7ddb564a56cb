package de.elvetor.rail.track;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.ModelList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.complex.DefaultComplexType;
import de.elvetor.models.types.simple.IntegerType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import de.elvetor.rail.model.PiRailFactory;
import de.elvetor.string.Helper;
import de.elvetor.system.base.SystemManager;

import java.util.Hashtable;
import java.util.List;

/**
 * Configuration of a Panel consisting of PanelRow-instances. The number of rows
 * is the height of the panel, the max. number of cols per row is its width.
 */

public class PanelCfg extends SequenceModel {



  // Namespace
  public static final Namespace NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail-track.xsd");

  // Properties
  public static final QName ID_ID = NAMESPACE.getQName("id");
  public static final QName ID_IMAGEID = NAMESPACE.getQName("imageID");
  public static final QName ID_PANELROW = NAMESPACE.getQName("panelRow");

	// Standard constructor
	public PanelCfg(Key id) {
		super(id, PiRailTrackFactory.PANELCFG_TYPE, null, null, null);
	}

	public PanelCfg(Key id, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, PiRailTrackFactory.PANELCFG_TYPE, attributeValues, anyAttribs, childNodes);
	}

	protected PanelCfg(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName, Object> anyAttribs, ChildList childNodes) {
		super(id, type, attributeValues, anyAttribs, childNodes);
	}

  public QName getId() {
    return (QName) get(ID_ID);
  }

  public QName getImageID() {
    return (QName) get(ID_IMAGEID);
  }

  public void setImageID(QName imageID) {
    set(ID_IMAGEID, imageID);
  }

  public PanelRow getPanelRow(Key panelRowID) {
    return (PanelRow) get(ID_PANELROW, panelRowID);
  }

  public void addPanelRow(PanelRow panelRow) {
    add(ID_PANELROW, panelRow);
  }

  public void removePanelRow(PanelRow panelRow) {
    remove(ID_PANELROW, panelRow);
  }

	public ModelIterator<PanelRow> panelRowIter() {
    return iterator(ID_PANELROW, null);
	}

	public int panelRowCount() {
    return childCount(ID_PANELROW);
	}

  private final List<PanelRow> panelRowList = new ModelList<PanelRow>(ID_PANELROW, this);

  public List<PanelRow> getPanelRowList() {
    return panelRowList;
  }

  /**
   * These are derived, read-only values exposed through TRANSIENT_TYPE. transientGet computes them
   * fresh on each call instead of storing them.
   */
  public static final QName ID_PANEL_ROW_COUNT = NAMESPACE.getQName("panelRowCount");
  public static final QName ID_PANEL_COL_COUNT = NAMESPACE.getQName("panelColCount");

  public static final ComplexType TRANSIENT_TYPE;
  static {
    DefaultComplexType compType;

    // The attribute order must match transientGet: the row count is index 0 and the column count
    // is index 1. Adding or reordering attributes shifts those indexes.
    compType = new DefaultComplexType(NAMESPACE.getQName("PanelCfg_Transient"), PanelCfg.class.getName(), 0);
    compType.addAttributeType(ID_PANEL_ROW_COUNT, IntegerType.getDefInt());
    compType.addAttributeType(ID_PANEL_COL_COUNT, IntegerType.getDefInt());

    TRANSIENT_TYPE = compType;
  } // static


  /**
   * Gets the number of columns of this panel as the max. number of cols of all rows
   * @return the max. number of cols of all rows
   */
  public int panelColCount() {
    // A panel without rows has 0 columns. Example: rows with 3, 5 and 2 cols give 5.
    int cols, maxCols = 0;
    for (PanelRow row : panelRowIter()) {
      cols = row.getCols().length();
      if (cols > maxCols) {maxCols = cols;}
    }
    return maxCols;
  }

  @Override
  protected void initTransient() {
    super.initTransient();
  }

  @Override
  public ComplexType transientType() {
    return TRANSIENT_TYPE;
  }

  @Override
  public Object transientGet(int index) {
    // Indexes 0 and 1 follow the attribute order of TRANSIENT_TYPE. Any other index goes to the
    // base class.
    if (index == 0) {
      return panelRowCount();
    }
    if (index == 1) {
      return panelColCount();
    }
    return super.transientGet(index);
  }

  @Override
  protected void fireEvent(int eventType, Object parent, QName id, Object oldValue, Object newValue) {
    super.fireEvent(eventType, parent, id, oldValue, newValue);
    // A change to the panelRow children alters both derived counts, so both are announced here.
    // The old value is passed as null because it is not kept.
    if (id == ID_PANELROW) {
      fireDataChanged(ID_PANEL_COL_COUNT, null, panelColCount());
      fireDataChanged(ID_PANEL_ROW_COUNT, null, panelRowCount());
    }
  }


  /**
   * Checks the name of a panel configuration. The name must be 1 to 25 chars long
   * and may only consist of numbers, letters, minus and underscore.
   * @param name the complete QName-String to be checked
   * @return null if ok or an error-message
   */
  public static String checkID (String name) {
    // Same rules as MeasureCfg.checkID: 1 to 25 chars of ASCII letters, digits, '_' or '-'. For
    // example, "Plan_1" passes and "Plan 1" fails on the space.
    int i;
    char ch;

    if (Helper.isNullOrEmpty(name)) {
      return "Eine Gleisplanname muss mindestens 1 Zeichen lang sein!";
    }
    if (name.length() > PiRailFactory.ID_MAX_LEN) {
      return "Ein Gleisplanname darf maximal 25 Zeichen lang sein";
    }

    // Then check all characters
    for (i=0;i<name.length();i++) {
      ch = name.charAt(i);
      if (!(((ch >= '0') && (ch <= '9')) ||
          ((ch >= 'A') && (ch <= 'Z')) ||
          ((ch >= 'a') && (ch <= 'z')) ||
          (ch == '_') ||
          (ch == '-'))) {
        return SystemManager.getInstance().getLocalizedMessage("invalidCharName", null, null);
      }
    }
    return null;
  }

  /**
   * Is returning the TrackCfg this panel-Cfg is included in.
   * @return the parent TrackCfg of this panel-Cfg or null
   */
  public TrackCfg getTrackCfg() {
    // The cast throws ClassCastException if the parent is some other model type. With no parent,
    // it returns null.
    return (TrackCfg) getParent(false);
  }

  @Override
  public String toString() {
    return "PanelCfg " + getId();
  }
}
