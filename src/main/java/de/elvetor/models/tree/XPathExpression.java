/*
 * Represents one XPath predicate term: a left operand, an optional operator QName and a right
 * operand. parse reads them from a char array, building XPathValue nodes for number and string or
 * QName literals, location steps and function calls. evaluate reads both operands against the
 * current model and index. When one side is a QName, the other side is re-read as a QName. Small
 * integers are widened to Long and enums turned into strings, then the operator is applied. With
 * no operator, the term is a positional test against currentIdx. getValue wraps the result as a
 * Boolean.
 */
package de.elvetor.models.tree;

import de.elvetor.qnames.NamespaceTable;
import de.elvetor.qnames.QName;

public class XPathExpression extends XPathValue {

  /**
   * evaluate compares operator with == against these constants; parse builds operator from the
   * matched text through NAMESPACE.getQName.
   */
  public static QName OR = NAMESPACE.getQName("or");
  public static QName AND = NAMESPACE.getQName("and");
  public static QName EQUAL = NAMESPACE.getQName("=");
  public static QName NOT_EQUAL = NAMESPACE.getQName("!=");
  public static QName GREATER = NAMESPACE.getQName(">");
  public static QName LESS = NAMESPACE.getQName("<");
  public static QName GREATER_OR_EQUAL = NAMESPACE.getQName(">=");
  public static QName LESS_OR_EQUAL = NAMESPACE.getQName("<=");
  public static QName PLUS = NAMESPACE.getQName("+");
  public static QName MINUS = NAMESPACE.getQName("-");
  public static QName MULTIPLY = NAMESPACE.getQName("*");

  /**
   * Filled by parseExpression: isLeft selects which of the two operands receives the parsed value.
   */
  protected XPathValue left, right;
  protected QName operator;

  public XPathValue getLeft() {
    return left;
  }

  public XPathValue getRight() {
    return right;
  }

  public XPathExpression(NamespaceTable namespaceTable) {
    super(null, namespaceTable);
  }

  @Override
  public Object getValue( Model currentModel, int currentIdx, Context context, boolean forceFormStringValue) {
    return new Boolean(evaluate(currentModel, currentIdx, context, forceFormStringValue));
  }

  @Override
  public QName getQNameValue(Model currentModel, int currentIdx, Context context) {
    return null;
  }

  /**
   * Puts both sides into one type for equals: Integer 5 becomes Long 5, so it equals a Long 5 on
   * the other side. Enums compare by their toString text.
   */
  private Object convert4Compare(Object value) {
    if (value == null) {
      // do nothing, just create no error for all the following checks
    }
    else if (value instanceof Integer) {
      value = new Long(((Integer) value).intValue());
    }
    else if (value instanceof Short) {
      value = new Long(((Short) value).shortValue());
    }
    else if (value instanceof Byte) {
      value = new Long(((Byte) value).byteValue());
    }
    else if (value instanceof Enum) {
      value = value.toString();
    }
    return value;
  }

  public boolean evaluate( Model currentModel, int currentIdx, Context context, boolean forceFormStringValue ) {
    Object leftValue = null;
    Object rightValue = null;

    if (left != null) {
      leftValue = left.getValue( currentModel, currentIdx, context, forceFormStringValue);
    }
    if (right != null) {
      rightValue = right.getValue( currentModel, currentIdx, context, forceFormStringValue);
    }

    // Now extract QName or convert values
    if ((leftValue != null) && (leftValue instanceof QName) && (right != null)) {
      rightValue = right.getQNameValue(currentModel, currentIdx, context);
    }
    else if ((rightValue != null) && (rightValue instanceof QName)) {
      leftValue = left.getQNameValue(currentModel, currentIdx, context);
    }

    leftValue = convert4Compare(leftValue);
    rightValue = convert4Compare(rightValue);

    // Positional predicate such as [2]: the left Long 2 matches only when currentIdx is 2. A
    // non-number left operand falls through to false.
    if (this.operator == null) {
      if (leftValue instanceof Number) {
        return ((Number) leftValue).longValue() == currentIdx;
      }
    }
    else if (this.operator == OR) {
      throw new RuntimeException("XPath operator OR not supported");
    }
    else if (this.operator == AND) {
      throw new RuntimeException("XPath operator AND not supported");
    }
    else if (this.operator == EQUAL) {
      // Two nulls are equal; otherwise equals on the left value decides.
      return (leftValue == null && rightValue == null) || (leftValue != null && leftValue.equals(rightValue));
    }
    else if (this.operator == NOT_EQUAL) {
      return (leftValue == null && rightValue != null) || (leftValue != null && !leftValue.equals(rightValue));
    }
    else if (this.operator == GREATER) {
      // The ordering operators need both sides to be Long after conversion; null or other types
      // fail on the cast or on unboxing.
      return ((Long) leftValue) > ((Long) rightValue);
    }
    else if (this.operator == LESS) {
      return ((Long) leftValue) < ((Long) rightValue);
    }
    else if (this.operator == GREATER_OR_EQUAL) {
      return ((Long) leftValue) >= ((Long) rightValue);
    }
    else if (this.operator == LESS_OR_EQUAL) {
      return ((Long) leftValue) <= ((Long) rightValue);
    }
    else if (this.operator == PLUS) {
      throw new RuntimeException("XPath operator + not supported");
    }
    else if (this.operator == MINUS) {
      throw new RuntimeException("XPath operator - not supported");
    }
    else if (this.operator == MULTIPLY) {
      throw new RuntimeException("XPath operator * not supported");
    }

    return false;
  }

  protected void parseError( String msg, char[] pathExpr, int pos ) {
    // Shows at most 30 characters before pos. For pos 50, the part is "..." plus chars 20 to 49;
    // for pos 10, it is chars 0 to 9.
    int start = pos - 30;
    String part;
    if (start < 0) {
      part = new String( pathExpr, 0, pos );
    }
    else {
      part = "..." + new String( pathExpr, start, pos - start );
    }
    throw new IllegalArgumentException(msg+", pos="+pos+" part= "+part);
  }


  private int parseExpression( XPath xpath, char[] pathExpr, int pos, int maxPos, boolean isLeft ) {
    char ch;
    int start, nsPos;
    QName qname;
    XPathValue value;
    XPathLocationStep location;
    Integer intValue;

    value = null;
    // The first character picks the kind of operand.
    ch = pathExpr[pos];
    // Digit run as an Integer literal: for "12]", the value is 12 and pos stops at ']'.
    if ((ch >='0') && (ch <='9')) {
      start = pos;
      pos++;
      while ((pos < maxPos) && (pathExpr[pos] >='0') && (pathExpr[pos] <='9')) {
        pos++;
      }
      intValue = new Integer( new String(pathExpr, start, pos-start) );
      value = new XPathValue(intValue, namespaceTable);
    }
    else if (ch == '(') {
      location = new XPathLocationStep( namespaceTable );
      start = pos+1;
      // findClosing returns the position of the matching ')'; the operand ends after it.
      pos = findClosing( pathExpr, pos+1, maxPos, '(', ')' );
      location.parse( xpath, pathExpr, start, pos );
      pos++;
      value = location;
    }
    else if (ch == '"') {
      pos++;
      start = pos;
      nsPos = -1;
      while ((pos < maxPos) && (pathExpr[pos] != '"')) {
        if (pathExpr[pos] == ':') {
          nsPos = pos;
        }
        pos++;
      }
      if (nsPos > 0) {
        qname = QName.getInstance( pathExpr, start, pos, namespaceTable );
        value = new XPathValue( qname, namespaceTable );
      }
      else {
        value = new XPathValue( new String(pathExpr, start, pos-start), namespaceTable );
      }
      pos = pos + 1;
    }
    else if (ch == '\'') {
      pos++;
      start = pos;
      nsPos = -1;
      while ((pos < maxPos) && (pathExpr[pos] != '\'')) {
        if (pathExpr[pos] == ':') {
          nsPos = pos;
        }
        pos++;
      }
      if (nsPos > 0) {
        qname = QName.getInstance( pathExpr, start, pos, namespaceTable );
        value = new XPathValue( qname, namespaceTable );
      }
      else {
        value = new XPathValue( new String(pathExpr, start, pos-start), namespaceTable );
      }
      pos = pos + 1;
    }
    else if ((ch == '.') || (ch == '@') || (ch == '*') || (ch == '$')) {
      location = new XPathLocationStep( namespaceTable );
      pos = location.parse( xpath, pathExpr, pos, maxPos );
      value = location;
    }
    else if (ch == '/') {
      location = new XPathLocationStep( namespaceTable );
      pos++;
      pos = location.parse( xpath, pathExpr, pos, maxPos );
      value = location;
    }
    else {
      // Scans a name up to '(' (a function named in NAMESPACE, whose arguments are parsed next) or
      // up to ' ' or ']' (a location step from start to pos). If neither is found before maxPos,
      // value stays null.
      start = pos;
      while ((pos < maxPos) && (value == null)) {
        ch = pathExpr[pos];
        if (ch == '(') {
          XPathFunction func = new XPathFunction( NAMESPACE.getQName(pathExpr, start, pos), namespaceTable);
          pos++;
          pos = func.parse( pathExpr, pos, maxPos );
          value = func;
        }
        else if ((ch == ' ') || (ch == ']')) {
          location = new XPathLocationStep( namespaceTable );
          pos = location.parse( xpath, pathExpr, start, pos );
          value = location;
        }
        else {
          pos++;
        }
      }
    }

    if (isLeft) {
      this.left = value;
    }
    else {
      this.right = value;
    }
    return pos;
  }

  /**
   * Recursion skips nested pairs. For "(a(b))" called at 1, the inner '(' at 2 recurses and
   * returns 4, pos moves to 5, and 5 is returned.
   */
  private int findClosing( char[] pathExpr, int pos, int maxPos, char open, char close ) {
    while (pos < maxPos) {
      if (pathExpr[pos] == close) {
        return pos;
      }
      else if (pathExpr[pos] == open) {
        pos = findClosing( pathExpr, pos+1, maxPos, open, close );
      }
      pos++;
    }
    throw new IllegalArgumentException("Closing '"+close+"' missing in XPath expression");
  }

  /**
   * Parses given char[] starting at pos until maxPos or ']'. After successful
   * parsing this expression is correctly initialized.
   *
   * @param pathExpr the char[] containing the XPath expression
   * @param pos the pos of the first character of the XPath expression
   * @param maxPos theposition after the last character of the XPath expression
   * @return the position directly after the parsed XPath expression
   */
  public int parse( XPath xpath, char[] pathExpr, int pos, int maxPos ) {
    char ch;
    int start = pos;

    // Skip spaces
    while (pathExpr[pos] == ' ') {
      pos++;
    }
    // If the left operand is followed directly by ']', there is no operator or right operand.
    pos = parseExpression( xpath, pathExpr, pos, maxPos, true );

    if (pathExpr[pos] == ']') {
      return pos;
    }

    // Skip spaces
    while ((pos < maxPos) && (pathExpr[pos] == ' ')) {
      pos++;
    }

    start = pos;
    // '=' is one character; '!', '<' and '>' take a following '=' too, so "!=" advances pos by 2.
    // Any other operator is a word ended by a space or ']'.
    if (pos < maxPos) {
      ch = pathExpr[pos];
      if (ch == '=') {
        pos++;
        this.operator = NAMESPACE.getQName( pathExpr, start, pos );
      }
      else if ((ch == '!') || (ch == '<') || (ch == '>')) {
        ch = pathExpr[pos+1];
        if (ch == '=') {
          pos = pos + 2;
        }
        else {
          pos++;
        }
        this.operator = NAMESPACE.getQName( pathExpr, start, pos );
      }
      else {
        while ((pos < maxPos) && (this.operator == null)) {
          ch = pathExpr[pos];
          if ((ch == ' ') || (ch == ']')) {
            this.operator = NAMESPACE.getQName( pathExpr, start, pos);
            // A word operator directly before ']' returns with no right operand.
            if (ch == ']') {
              return pos;
            }
          }
          pos++;
        }
      }
    }
    // Skip spaces
    while ((pos < maxPos) && (pathExpr[pos] == ' ')) {
      pos++;
    }

    // The right operand ends the term; its end position is returned to the caller.
    pos = parseExpression( xpath, pathExpr, pos, maxPos, false );

    return pos;
  }


  /**
   * Renders "left op right", using the operator's plain name without its namespace.
   */
  public String toString() {
    StringBuffer result = new StringBuffer();
    if (this.left != null) {
      result.append(this.left.toString());
    }
    if (this.operator != null) {
      result.append(" ").append(this.operator.getName()).append(" ");
    }
    if (this.right != null) {
      result.append(this.right.toString());
    }

    return result.toString();
  }
}
