/*
 * Tree-model node holding an id plus two child relations, CSV entries under ID_CSV and ActionState
 * tags under ID_TAG. The typed accessors delegate to SequenceModel's generic get, set, add,
 * remove, iterator and childCount, keyed by these QNames. The ModelCollection fields give
 * Collection access to the same two relations. HEADER_MO_DATA holds a semicolon-separated column
 * header line.
 */
package de.elvetor.rail.model;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.ModelCollection;
import de.elvetor.models.tree.ModelIterator;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Collection;
import java.util.Hashtable;

public class Data extends SequenceModel {

  /**
   * Assigned in the static block below, with the same namespace URI as Command.NAMESPACE.
   */
  public static final Namespace NAMESPACE;
  public static final QName ID_CSV;
  public static final QName ID_ID;
  public static final QName ID_TAG;


  /**
   * Collection views bound to this node and a relation id; every constructor creates them after
   * super(...), so they are final and never null.
   */
  private final Collection<Csv> csvs;
  private final Collection<ActionState> tags;

  public Data() {
    super(null, PiRailFactory.DATA_TYPE, null, null, null);
    this.csvs = new ModelCollection<Csv>(ID_CSV, this);
    this.tags = new ModelCollection<ActionState>(ID_TAG, this);
  }

  public Data(Key pathKey, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList compositeRelations) {
    super(pathKey, PiRailFactory.DATA_TYPE, attributeValues, anyAttributes, compositeRelations);
    this.csvs = new ModelCollection<Csv>(ID_CSV, this);
    this.tags = new ModelCollection<ActionState>(ID_TAG, this);
  }

  protected Data(Key pathKey, ComplexType cType, Object[] attributeValues, Hashtable<QName, Object> anyAttributes, ChildList compositeRelations) {
    super(pathKey, cType, attributeValues, anyAttributes, compositeRelations);
    this.csvs = new ModelCollection<Csv>(ID_CSV, this);
    this.tags = new ModelCollection<ActionState>(ID_TAG, this);
  }

  public QName getId() {
    return (QName)this.get(ID_ID);
  }

  public void setId(QName id) {
    this.set(ID_ID, id);
  }

  /**
   * Looks up the child with this key in the ID_CSV relation and casts it to Csv.
   */
  public Csv getCsv(Key nameKey) {
    return (Csv)this.get(ID_CSV, nameKey);
  }

  public void addCsv(Csv child) {
    this.add(ID_CSV, child);
  }

  public void removeCsv(Csv child) {
    this.remove(ID_CSV, child);
  }

  public ModelIterator<Csv> csvIter() {
    return this.iterator(ID_CSV, null);
  }

  public int csvCount() {
    return this.childCount(ID_CSV);
  }

  public Collection<Csv> getCsvs() {
    return this.csvs;
  }

  public ActionState getTag(Key nameKey) {
    return (ActionState)this.get(ID_TAG, nameKey);
  }

  public void addTag(ActionState child) {
    this.add(ID_TAG, child);
  }

  public void removeTag(ActionState child) {
    this.remove(ID_TAG, child);
  }

  public ModelIterator<ActionState> tagIter() {
    return this.iterator(ID_TAG, null);
  }

  public int tagCount() {
    return this.childCount(ID_TAG);
  }

  public Collection<ActionState> getTags() {
    return this.tags;
  }

  static {
    // Runs at class initialization, before any constructor, so ID_CSV and ID_TAG are set when the
    // constructors build their ModelCollections.
    NAMESPACE = Namespace.getInstance("http://res.pirail.org/pi-rail.xsd");
    ID_CSV = NAMESPACE.getQName("csv");
    ID_ID = NAMESPACE.getQName("id");
    ID_TAG = NAMESPACE.getQName("tag");
  }

  /**
   * Column header of 23 fields separated by ';', starting with Time and ending with opModePost.
   */
  public static final String HEADER_MO_DATA = "Time;Out;Sensor;SetPt;kP;kI;kD;P;I;D;Mode;Sens-Raw;PosID;Distance;SensAvg;StopDistance;Acc;deltaTime;msgCount;lastCmd;lastIdReadMillis;opModePre;opModePost";


}
