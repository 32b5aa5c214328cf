/*
 * Handles one request in the FCOMNIS_V1 format. read() loads a 20-character header, whose last ten
 * characters give the total length in decimal, and the rest of the message into the inherited raw
 * data. parse() reads typed lines from the stream through FCOmnisMessageParser into the inherited
 * lists, rule name, session id and server pool. getResults() sends these as an FCRule through
 * FCLocalClient and makes the reply the new raw data. It rewrites an error reply as an
 * FCOmnis_V1Message and sets FlashCONNECT_ERR, which the next checkTimeoutSet() clears instead of
 * scanning for a session id and timeout.
 */
package com.drabenix.fc.omnis;

import com.drabenix.fc.br.FCClassSetupException;
import com.drabenix.fc.br.FCConnectionUnavailableException;
import com.drabenix.fc.br.FCInvalidDataTypeException;
import com.drabenix.fc.br.FCLocalClient;
import com.drabenix.fc.br.FCRule;
import com.drabenix.fc.br.FCUser;
import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.FCErrorDetect;
import com.drabenix.fc.common.Standard1;
import com.drabenix.fc.jni.FCNativeException;

import java.beans.PropertyVetoException;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;

public class FCOMNIS_V1  extends FCProtocol implements Standard1, Serializable {
    static final long serialVersionUID = 3900L;
	private transient InputStream dIn = null;
	private static final String version = "FCOMNIS_V1 -- Version 1.0.0";
    /**
     * Debug bytes passed unchanged to each FCLocalClient that getResults creates.
     */
    private byte[] baDebug;

    public FCOMNIS_V1(InputStream dIn, String pHeader, byte[] pDebug){
		super();
        baDebug = pDebug;
		this.dIn = dIn;
		// Stores a header prefix already taken from the stream, so read() fetches only the bytes
		// still needed to reach 20 characters.
		super.setSHeader(pHeader);
	}

	public FCOMNIS_V1(InputStream dIn, byte[] pDebug) {
		super();
        baDebug = pDebug;
		this.dIn = dIn;
	}

    /**
     * Accepts only decimal digits and returns the input unchanged, so it can be nested inside
     * parseLength; an empty string passes here but is then rejected by parseLength.
     */
    private String allDigits(String value) throws FCInvalidDataTypeException
	{
	  for (int counter = 0; counter < value.length(); counter++)
	  {
 		if (!Character.isDigit(value.charAt(counter)))
		  throw new FCInvalidDataTypeException ("FCOMNIS_V1.allDigits(): the 10 digits represents for a length contains non-digit number ["+	value + "]");
	  }
	  return (value);
	}

    public void checkTimeoutSet() throws FCInvalidDataTypeException {
        // FlashCONNECT_ERR is set by getFinalResult after an error reply; the next call only
        // clears it and leaves the previous session id and timeout untouched.
        if(FlashCONNECT_ERR) {
            FlashCONNECT_ERR = false;
        } else {
          // Reset first so that a scan finding nothing leaves no stale timeout or session id.
          timeoutSet = false;
          super.setSessionid("");
          timeoutVal = "";
          int iBodyLength = getBodyLength();
          // only bodies shorter than 200 characters are scanned
          if (200 > iBodyLength){
            FCOmnisMessageParser parser = new FCOmnisMessageParser(new StringReader(getRawData()));
            boolean canContinue = true;
            boolean isChecked = false;
            boolean isSessid = false;
            int countMsg = 0;

              // Stops when the parser runs out of lines or once both a timeout (type 1) and a
              // session id (type 4) have been seen; other line types are ignored.
              for (countMsg = 0; canContinue && !(isChecked && isSessid); ) {
                if(0 == countMsg % 1000) {
                  Thread.yield();  //avoids blockage -- "sharing is caring"
                }
                canContinue = parser.nextLine();
                switch(parser.type) {
                  case 4: {
                      isSessid = true;
                      super.setSessionid(parser.contents);
                      break;
                  }//end session id case
                  case 1: {
                      isChecked = true;
                      timeoutSet = true;
                      timeoutVal = parser.contents;
                      break;
                  }//end timeout case
                 }//end switch

              }
          }//end if
        }//end if
    }

	public String dump() {
	  return toString();
	}


	public String getBody() throws FCInvalidDataTypeException {
      String rawData = super.getRawData();
      // Example: raw data of 25 characters yields a 5-character body; anything shorter than the
      // header throws.
      if (rawData.length() < 20) {
            throw new FCInvalidDataTypeException("FCOMNIS_V1.getBody(): data input type is not followed the FCOMNIS_V1 protocol [" + rawData + "]");
       }
	   return rawData.substring(20);
	}

    private int getBodyLength() {
	  return super.getRawData().length() - 20;
	}

	public String getFinalResult( String originalResult) {
		  String finalResult = originalResult;
		  FCOmnis_V1Message  mesgBldr = null;
		  FCErrorDetect errDetect=new FCErrorDetect(super.getName(), originalResult.toString());
		  if (errDetect.isErrorStatus()) {
			int errorCode=errDetect.getErrorCode();
			String theStr="";
			 // Maps error codes 1 to 5 to three-digit codes, for example 3 becomes "010"; any
			 // other code leaves the code text empty but still builds an error message.
			 switch (errorCode) {
			   case 1:
				  theStr="003";
				 break;
			   case 2:
				  theStr="004";
				 break;
			   case 3:
				  theStr="010";
				 break;
			   case 4:
				  theStr="005";
				 break;
			   case 5:
				  theStr="011";
				 break;
			   default:
				  break;
			 }//switch
	    	 mesgBldr = new FCOmnis_V1Message(theStr, errDetect.getErrorMessage());
			 finalResult = mesgBldr.buildMessage();
			 // Makes the next checkTimeoutSet call skip scanning this error reply.
			 FlashCONNECT_ERR = true;

		  }//end if
		  mesgBldr = null;
		  return finalResult;
}


	public String getResults() throws PropertyVetoException, FCConnectionUnavailableException,
	                                  FCClassSetupException, FCInvalidDataTypeException, FCNativeException {
	  	FCRule rule = new FCRule();
        FCLocalClient client = new FCLocalClient(baDebug);
		rule.setName(super.getName());
		rule.setUser(new FCUser(super.getUser(), super.getPasswd()));
		rule.setSessionId(super.getSessionid());
		rule.setParameters(super.getList());
		try {
        	// The pool is passed to the client only when parse supplied a non-empty one.
        	if (super.getServerpool().length() > 0) {
	      		client.setServerPool(super.getServerpool());
         } // end if
			client.call(rule, "OMNIS");
		} catch ( com.drabenix.fc.br.FCConnectionUnavailableException e ) {
		  throw e;
		} catch ( com.drabenix.fc.br.FCClassSetupException e ) {
		  throw e;
		} catch ( com.drabenix.fc.br.FCInvalidDataTypeException e ) {
		  throw e;
		} catch ( com.drabenix.fc.jni.FCNativeException e) {
		  throw e;
		} // end try

		String results = rule.getResults();
        // The reply replaces the request as raw data, so getBody, getBodyLength and
        // checkTimeoutSet work on the reply from here on.
        super.setRawResult(results);

        super.setRawData(results);

        client = null;
        rule = null;

		return getFinalResult(results);
	}

	public static final String getVersion() {
	  return  version;
	}

	public boolean isValid() {
	  // Only checks that a stream was supplied; nothing is read.
	  return  dIn != null;
	}

	public void parse() throws FCInvalidDataTypeException {
	    FCOmnisMessageParser parser = new FCOmnisMessageParser(dIn);

		String cookieName = null;
		String cookieTime = null;

		boolean hasMoreAppField = false;
		boolean canContinue = true;
		// advancing is cleared when a case has already read a line that belongs to the next field,
		// so the loop reprocesses that line instead of reading a new one.
		boolean advancing = true;
		int countMsg = 0;
		while (canContinue) {
		  if(0 == countMsg % 1000) {
            Thread.yield();  //avoids blockage -- "sharing is caring"
          }
		  if (advancing) {
		      canContinue = parser.nextLine();
		  } // end if

		  advancing = true;

		  if (canContinue) {
		      switch (parser.type) {
		          case 1:
			          // Simple field types look up their field name by the three-digit form of the
			          // type number and add the line contents under it.
			          super.getList().add(FCOmnisFieldMap.getValue("001"), parser.contents);
    			      break;
    		      case 2:
			          super.getList().add(FCOmnisFieldMap.getValue("002"), parser.contents);
    			      break;
    		      case 3:
    		          super.setName(parser.contents);
	      		      break;
		          case 4:
			          super.setSessionid(parser.contents);
			          break;
			      case 5:
			          super.setServerpool(parser.contents);
			          break;
    		      case 6:
    		          super.getList().add(FCOmnisFieldMap.getValue("006"), parser.contents);
	      		      break;
    		      case 8:
    		          super.getList().add(FCOmnisFieldMap.getValue("008"), parser.contents);
			          break;
		          case 9:
			          super.getList().add(FCOmnisFieldMap.getValue("009"), parser.contents);
			          break;
			      case 10:
			          super.getList().add(FCOmnisFieldMap.getValue("010"), parser.contents);
			          break;
			      case 7:
			          // A cookie name must be followed either by a value line (16), or by a type
			          // 17 line, a type 18 line and then a value line; any other sequence, or the
			          // stream ending, throws.
			          String name = parser.contents;
    			      boolean found = false;
			          canContinue = true;
              int timeDigits = 0;
              int valDigits = 0;

			          while (canContinue) {
				          canContinue = parser.nextLine();
                  timeDigits = 0;
                  valDigits = 0;

				          if (canContinue) {
					          if (16 == parser.type) {
					            super.getCookieList().addReplace(name, new FCOmnis_V1Cookie(name, parser.contents));
					            found = true;
                                }
                            else if(17 == parser.type) {
                                // Type 17 contents go only through parseLength, so
                                // Integer.parseInt rules apply and a leading sign is accepted,
                                // while type 18 contents must also be plain digits.
                                timeDigits = parseLength(parser.contents);
                                canContinue = parser.nextLine();

                                if (canContinue) {
                                 if(18 == parser.type) {
                                   valDigits = parseLength(allDigits(parser.contents));
                                   canContinue = parser.nextLine();

                                  if (canContinue) {
                                    if(16 == parser.type) {
                                      super.getCookieList().addReplace(name, new FCOmnis_V1Cookie(name, timeDigits, valDigits, parser.contents));
                                      found = true;
                                    } else {
                                      throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): cookie time w/o following value.");
                                    }
                                   } else {
                                    throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): cookie time w/o following value.");
                                   }
                                  } else {
                                      throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): cookie date w/o following time.");
                                  }
                                 } else {
                                      throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): cookie date w/o following time.");
                                 }
                            }
                              else {
                                 throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): cookie w/o following time or value");
                              }

                              // Leaves the inner loop after the first line following the name, so
                              // each name line yields one cookie or an exception.
                              break;

                        } // end if-block
                    } // end while
                    if (!found) {
					        throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): cookie w/o following time or value");
                    } // end if
			          break;

		          case 13:
			          super.getList().add(FCOmnisFieldMap.getValue("013"), parser.contents);
			          break;
		          case 14:
			          // An error code line may be followed by its message (type 15); otherwise the
			          // error is added with an empty message and any line already read is handled
			          // as the next field.
			          String errorCode = FCOmnis_V1ErrorCode.getValue(parser.contents);
			          canContinue = parser.nextLine();
			          if (canContinue) {
				          if (15 == parser.type) {
					          super.getErrorList().add(errorCode, parser.contents);
				          } else {
					          super.getErrorList().add(errorCode, "");
					          advancing = false;
				          } // end if
			          } else {
				          super.getErrorList().add(errorCode, "");
				       } // end if
			           break;

		           case 11:
			           String id = parser.contents;
			           boolean locallyContinue = true;
			           boolean hasValue = false;
			           // Set before the loop because the loop always ends on a line it did not
			           // consume, or at the end of the stream, which also ends the outer loop
			           // through canContinue.
			           advancing = false;

			           while (locallyContinue) {
			              canContinue = locallyContinue = parser.nextLine();

			         if (locallyContinue) {
				         // Each consecutive value line is added under the same column name, so a
				         // column with three values produces three entries.
				         if (12 == parser.type) {
					         super.getList().add(id, parser.contents);
					         hasValue = true;
				         } else {
					         locallyContinue = false;
					     } // end if
			         } else {
				         locallyContinue = false;
		  		   } // end if
		            } // end while

			        // A column name with no value lines is still recorded, with an empty value.
			        if (hasValue == false) {
				        super.getList().add(id, "");
		            } // end if
		           break;

		          // Types 12, 16, 17 and 18 are valid only right after their leading line, which
		          // the cases above consume; reaching them here means the lines are out of order.
		          case 12:
		                throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): column value without column name");

		          case 16:
		                throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): cookie value not after a cookie name or time.");
		          case 17:
		                throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): cookie date not after a cookie name.");
		          case 18:
		                throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): cookie time not after a cookie date.");

            case 19:
			            super.getList().add(FCOmnisFieldMap.getValue("019"), parser.contents);
			            break;
			      case 20:
			            super.getList().add(FCOmnisFieldMap.getValue("020"), parser.contents);
			            break;
            case 21:
		              String data = parser.contents;
			            canContinue = parser.nextLine();

			            if (canContinue) {
				              // A property name must be followed directly by its value line;
				              // anything else throws.
				              if (22 == parser.type) {
					              super.getList().add(data, parser.contents);
			              } else {
				                throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): no object property value associates with the object properties name [" + data + "]");
                          } // end if
			            } else {
				            throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): no object property value associates with the object properties name [" + data + "]");
			            } // end if
			            break;
		          case 23:
			            // A second type 23 line throws, so this field is added at most once per
			            // message.
			            if (hasMoreAppField) {
				            throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): only one application message field per message");
			            } else {
				            hasMoreAppField = true;
			            } // end if
			            super.getList().add(FCOmnisFieldMap.getValue("023"), parser.contents);
			            break;
          case 24:
			            super.getList().add(FCOmnisFieldMap.getValue("024"), parser.contents);
			            break;
          case 25:
			            super.getList().add(FCOmnisFieldMap.getValue("025"), parser.contents);
			            break;
		          // This also covers types 15 and 22 seen without their leading line, and any type
		          // number outside the handled set.
		          default:
			           throw new FCInvalidDataTypeException("FCOMNIS_V1.parse(): invalid type field: " + parser.type);

                } // end switch
            } // end if
		} // end while

        parser = null;
		cookieName = cookieTime = null;
	}

    private int parseLength(String lenStr) throws FCInvalidDataTypeException {
        int result = 0;
        try{
            // Example: "9999999999" exceeds the largest int, 2147483647, so it throws; non-numeric
            // text throws the same exception.
            result = Integer.parseInt(lenStr);
        }
        catch(NumberFormatException er){
            throw new FCInvalidDataTypeException("FCOMNIS_V1.parseLength(): the length of the input [" + lenStr + "]  " +
                      " is over the limit range supported by the FCOMNIS_V1 protocol.");
        }
        return result;
    }

	public void read() throws FCInvalidDataTypeException {
	  StringBuffer data = new StringBuffer(getSHeader());
	  // Reads just enough to make the header 20 characters long, so a prefix given to the
	  // constructor is not read twice.
	  data.append(D3Utils.readBytesToString(dIn, 20 - data.length()));
	  // Header characters 10 to 19 hold the total message length; for example, a total of 150
	  // means 130 more characters are read below.
	  int totalLength = parseLength(allDigits(data.substring(10)));

	  int length = totalLength - 20;

      // A stated total of 20 or less leaves no body and is rejected.
      if (0 >= length) throw new FCInvalidDataTypeException ("Invalid data length to read [" + length + "]");

      data.append(D3Utils.readBytesToString(dIn, length));

	  setRawData(data.toString());
      data = null;
	}

	  protected void sendResults(DataOutputStream dOut, String message) throws IOException {
	  super.defaultSendResults(dOut, message);
	}

	public String toString() {
 	  return super.toString();
	}
}
