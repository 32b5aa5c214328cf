/*
 * Builds a fixed-layout Swing form, run as an applet or in a window via main, that gathers HTTP
 * connection settings, a user, a password and two name/value parameters, has an FCRule call with
 * them and shows its results. Each component and helper object is made lazily by its getter and
 * cached, so the event handler can match event sources against the getters. init adds the
 * components, then initConnections wires listeners, links rule, user and client, and pushes the
 * fields' starting text on. Any Throwable in a step is caught and its text replaces the results
 * area.
 */
package com.drabenix.fc.examples;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class RunARule extends java.applet.Applet {

	static final long serialVersionUID = 3900;
	/**
	 * One listener serves every component and the rule; its dispatch compares event sources by
	 * identity, which works only because each getter returns the same cached instance on every
	 * call.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Holds the rule that Submit fills and calls, and whose "results" property change refreshes
	 * the text area; set on the first getFCRule1 call.
	 */
	private com.drabenix.fc.br.FCRule ivjFCRule1 = null;
	/**
	 * Last Submit step: runs the rule after the fields have been copied and both parameters added.
	 * The call's return value is ignored, so results reach the text area only through the rule's
	 * "results" property change.
	 */
	private void connEtoM1(MouseEvent event) {
		try {
			this.getFCRule1().call();
		} catch (java.lang.Throwable e) {
			this.handleException(e);
		}
	}

	/**
	 * Clear Results action: empties the text area and sets autoscrolls on again. It leaves the
	 * rule, its parameters and its results as they were.
	 */
	private void connEtoM2(MouseEvent event) {
		try {
			gettaResults().setText("");
			gettaResults().setAutoscrolls(true);
		} catch (java.lang.Throwable e) {
			this.handleException(e);
		}
	}

	/**
	 * Copies the host field into the HTTP client when the field loses focus, and once from
	 * initConnections with a null event, which this method never reads.
	 */
	private void connEtoM3(FocusEvent event) {
		try {
			getFCHTTPClient1().setHost(this.gettxtHost().getText());
		} catch (java.lang.Throwable e) {
			this.handleException(e);
		}
	}

	/**
	 * Copies the path field into the client. The FocusEvent parameter only separates this method
	 * from the MouseEvent overload below, so a null argument must be cast to FocusEvent to pick
	 * this one.
	 */
	private void connEtoM4(FocusEvent event) {
		try {
			getFCHTTPClient1().setPath(this.gettxtPath().getText());
		} catch (java.lang.Throwable e) {
			this.handleException(e);
		}
	}

	/**
	 * Submit step that adds the first parameter element, filled from the P1 fields by connEtoM8,
	 * to the rule and returns the key from addParameter; the mouse handler discards it. If
	 * addParameter throws, null is returned and the error is shown. Each Submit release passes the
	 * same element object again.
	 */
	private com.drabenix.fc.common.D3Key connEtoM4(MouseEvent event) {
		com.drabenix.fc.common.D3Key ivjConnEtoC4 = null;
		try {
			ivjConnEtoC4 = this.getFCRule1().addParameter(this.getD3ListElement11());
		} catch (java.lang.Throwable e) {
			this.handleException(e);
		}
		return ivjConnEtoC4;
	}

	/**
	 * Parses the port field, so "80" sets port 80. Empty or non-numeric text makes
	 * Integer.parseInt throw NumberFormatException, so setPort is not called and the exception
	 * text replaces the results area.
	 */
	private void connEtoM5(FocusEvent event) {
		try {
			getFCHTTPClient1().setPort(Integer.parseInt(this.gettxtPort().getText()));
		} catch (java.lang.Throwable e) {
			this.handleException(e);
		}
	}

	/**
	 * Same as the other MouseEvent overload but for the second parameter element, filled from the
	 * P2 fields. The handler runs it after the first, so the parameters are added in P1, P2 order.
	 */
	private com.drabenix.fc.common.D3Key connEtoM5(MouseEvent event) {
		com.drabenix.fc.common.D3Key ivjConnEtoC5 = null;
		try {
			ivjConnEtoC5 = this.getFCRule1().addParameter(this.getD3ListElement1());
		} catch (java.lang.Throwable e) {
			this.handleException(e);
		}
		return ivjConnEtoC5;
	}

	/**
	 * Copies the server pool field into the client on focus loss and once at start-up.
	 */
	private void connEtoM6(FocusEvent event) {
		try {
			getFCHTTPClient1().setServerPool(this.gettxtServerPool().getText());
		} catch (java.lang.Throwable e) {
			this.handleException(e);
		}
	}

	/**
	 * Sets the rule's name from the Program field. The field starts with the text "boo", which
	 * initConnections passes on before any focus change.
	 */
	private void connEtoM7(FocusEvent event) {
		try {
			getFCRule1().setName(this.gettxtProgram().getText());
		} catch (java.lang.Throwable e) {
			this.handleException(e);
		}
	}

	/**
	 * First Submit step: copies user name, password and both parameter names and values into the
	 * shared user and element objects. It has to run before the addParameter steps and the call so
	 * they see the current text. Host, path, port, pool and program are not read here; they are
	 * taken only on focus loss and at start-up.
	 */
	private void connEtoM8(MouseEvent event) {
		try {
			getFCUser1().setName(this.gettxtName().getText());
			getFCUser1().setPassword(this.gettxtPassword().getText());
			getD3ListElement11().setName(this.gettxtP1Name().getText());
			getD3ListElement11().setValue(this.gettxtP1Value().getText());
			getD3ListElement1().setName(this.gettxtP2Name().getText());
			getD3ListElement1().setValue(this.gettxtP2Value().getText());
		} catch (java.lang.Throwable e) {
			this.handleException(e);
		}
	}

	/**
	 * Shows the rule's results as text. It runs once from initConnections and then on each
	 * "results" change. If getResults() throws or returns null, the resulting exception text is
	 * shown instead.
	 */
	private void connPtoP1SetTarget() {
		try {
			this.gettaResults().setText(getFCRule1().getResults().toString());
		} catch (java.lang.Throwable e) {
			this.handleException(e);
		}
	}

	/**
	 * Links the rule to the shared user object that connEtoM8 fills. It is called once, from
	 * initConnections.
	 */
	private void connPtoP4SetTarget() {
		try {
			getFCRule1().setUser(getFCUser1());
		} catch (java.lang.Throwable e) {
			this.handleException(e);
		}
	}

	/**
	 * Links the rule to the shared HTTP client that the focus handlers configure. It is called
	 * once, from initConnections.
	 */
	private void connPtoP5SetTarget() {
		try {
			getFCRule1().setClient(getFCHTTPClient1());
		} catch (java.lang.Throwable e) {
			this.handleException(e);
		}
	}

	/**
	 * Returns a fixed text block as applet info; nothing in this class reads it.
	 */
	public String getAppletInfo() {
		return "RunARule\n\nInsert the type's description here.\nCreation date: (6/13/00 3:02:26 PM)\n@author: Alex Sample\n";
	}
	/**
	 * These fields start null and are set by their getters on first use. Read them through the
	 * getters, since a field is still null until its getter has run.
	 */
	private javax.swing.JButton ivjbtnClear = null;
	private javax.swing.JButton ivjbtnSubmit = null;
	private com.drabenix.fc.common.D3ListElement ivjD3ListElement1 = null;
	private javax.swing.JLabel ivjlblHost = null;
	private javax.swing.JLabel ivjlblP1Value = null;
	private javax.swing.JLabel ivjlblP2Name = null;
	private javax.swing.JLabel ivjlblPassword = null;
	private javax.swing.JLabel ivjlblPath = null;
	private javax.swing.JLabel ivjlblPort = null;
	private javax.swing.JLabel ivjlblProgram = null;
	private javax.swing.JLabel ivjlblResults = null;
	private javax.swing.JTextField ivjtxtHost = null;
	private javax.swing.JTextField ivjtxtP1Name = null;
	private javax.swing.JTextField ivjtxtP1Value = null;
	private javax.swing.JTextField ivjtxtP2Name = null;
	private javax.swing.JTextField ivjtxtP2Value = null;
	private javax.swing.JTextField ivjtxtPassword = null;
	private javax.swing.JTextField ivjtxtPath = null;
	private javax.swing.JTextField ivjtxtPort = null;
	private javax.swing.JTextField ivjtxtProgram = null;
	/**
	 * Holds the FCHTTPClient despite its name; getFCHTTPClient1 creates and returns it.
	 */
	private com.drabenix.fc.br.FCHTTPClient ivjFCURLServer1 = null;
	private com.drabenix.fc.br.FCUser ivjFCUser1 = null;
	private com.drabenix.fc.common.D3ListElement ivjD3ListElement11 = null;
	private javax.swing.JLabel ivjlblHost4 = null;
	private javax.swing.JLabel ivjlblName = null;
	private javax.swing.JLabel ivjlblP1Name = null;
	private javax.swing.JLabel ivjlblP2Value = null;
	private javax.swing.JLabel ivjlblParam1 = null;
	private javax.swing.JLabel ivjlblServerPool = null;
	private javax.swing.JTextArea ivjtaResults = null;
	private javax.swing.JTextField ivjtxtName = null;
	private javax.swing.JTextField ivjtxtServerPool = null;
/**
 * Return the btnClear property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getbtnClear() {
	// Builds the button only on the first call; later calls return the cached one. With no layout
	// manager, setBounds fixes its place: x 613, y 29, 111 by 25 pixels.
	if (ivjbtnClear == null) {
		try {
			ivjbtnClear = new javax.swing.JButton();
			ivjbtnClear.setName("btnClear");
			ivjbtnClear.setText("Clear Results");
			ivjbtnClear.setBounds(613, 29, 111, 25);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjbtnClear;
}
/**
 * Return the btnSubmit property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getbtnSubmit() {
	// Submit sits at the bottom left, under the second parameter fields.
	if (ivjbtnSubmit == null) {
		try {
			ivjbtnSubmit = new javax.swing.JButton();
			ivjbtnSubmit.setName("btnSubmit");
			ivjbtnSubmit.setText("Submit");
			ivjbtnSubmit.setBounds(38, 476, 85, 25);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjbtnSubmit;
}
/**
 * Return the D3ListElement1 property value.
 * @return com.drabenix.fc.common.D3ListElement
 */
private com.drabenix.fc.common.D3ListElement getD3ListElement1() {
	// Second parameter element, filled from the P2 fields. The same object is handed to
	// addParameter on each Submit.
	if (ivjD3ListElement1 == null) {
		try {
			ivjD3ListElement1 = new com.drabenix.fc.common.D3ListElement();
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjD3ListElement1;
}
/**
 * Return the D3ListElement11 property value.
 * @return com.drabenix.fc.common.D3ListElement
 */
private com.drabenix.fc.common.D3ListElement getD3ListElement11() {
	// First parameter element, filled from the P1 fields despite the higher suffix.
	if (ivjD3ListElement11 == null) {
		try {
			ivjD3ListElement11 = new com.drabenix.fc.common.D3ListElement();
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjD3ListElement11;
}
/**
 * Return the FCHTTPClient1 property value.
 * @return com.drabenix.fc.br.FCHTTPClient
 */
private com.drabenix.fc.br.FCHTTPClient getFCHTTPClient1() {
	// If the constructor throws, the field stays null, the error is shown and null is returned.
	// The next call tries construction again.
	if (ivjFCURLServer1 == null) {
		try {
			ivjFCURLServer1 = new com.drabenix.fc.br.FCHTTPClient();
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjFCURLServer1;
}
/**
 * Return the FCRule1 property value.
 * @return com.drabenix.fc.br.FCRule
 */
private com.drabenix.fc.br.FCRule getFCRule1() {
	// Usually first created when initConnections adds the property listener. Every rule access in
	// this class goes through here, so all steps act on one rule.
	if (ivjFCRule1 == null) {
		try {
			ivjFCRule1 = new com.drabenix.fc.br.FCRule();
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjFCRule1;
}
/**
 * Return the FCUser1 property value.
 * @return com.drabenix.fc.br.FCUser
 */
private com.drabenix.fc.br.FCUser getFCUser1() {
	if (ivjFCUser1 == null) {
		try {
			ivjFCUser1 = new com.drabenix.fc.br.FCUser();
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjFCUser1;
}
/**
 * Return the lblHost property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblHost() {
	if (ivjlblHost == null) {
		try {
			ivjlblHost = new javax.swing.JLabel();
			ivjlblHost.setName("lblHost");
			ivjlblHost.setToolTipText("Clear to erase contents");
			ivjlblHost.setText("Host");
			ivjlblHost.setBounds(44, 40, 67, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblHost;
}
/**
 * Return the lblHost4 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblHost4() {
	// Caption for the second parameter group, despite the field's name.
	if (ivjlblHost4 == null) {
		try {
			ivjlblHost4 = new javax.swing.JLabel();
			ivjlblHost4.setName("lblHost4");
			ivjlblHost4.setText("Parameter 2");
			ivjlblHost4.setBounds(36, 390, 89, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblHost4;
}
/**
 * Return the lblName property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblName() {
	if (ivjlblName == null) {
		try {
			ivjlblName = new javax.swing.JLabel();
			ivjlblName.setName("lblName");
			ivjlblName.setText("Name");
			ivjlblName.setBounds(44, 234, 67, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblName;
}
/**
 * Return the lblP1Name property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblP1Name() {
	if (ivjlblP1Name == null) {
		try {
			ivjlblP1Name = new javax.swing.JLabel();
			ivjlblP1Name.setName("lblP1Name");
			ivjlblP1Name.setText("Name");
			ivjlblP1Name.setBounds(74, 328, 67, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblP1Name;
}
/**
 * Return the lblP1Value property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblP1Value() {
	if (ivjlblP1Value == null) {
		try {
			ivjlblP1Value = new javax.swing.JLabel();
			ivjlblP1Value.setName("lblP1Value");
			ivjlblP1Value.setText("Value");
			ivjlblP1Value.setBounds(72, 356, 67, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblP1Value;
}
/**
 * Return the lblP2Name property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblP2Name() {
	if (ivjlblP2Name == null) {
		try {
			ivjlblP2Name = new javax.swing.JLabel();
			ivjlblP2Name.setName("lblP2Name");
			ivjlblP2Name.setText("Name");
			ivjlblP2Name.setBounds(78, 408, 67, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblP2Name;
}
/**
 * Return the lblP2Value property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblP2Value() {
	if (ivjlblP2Value == null) {
		try {
			ivjlblP2Value = new javax.swing.JLabel();
			ivjlblP2Value.setName("lblP2Value");
			ivjlblP2Value.setText("Value");
			ivjlblP2Value.setBounds(76, 436, 67, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblP2Value;
}
/**
 * Return the lblParam1 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblParam1() {
	if (ivjlblParam1 == null) {
		try {
			ivjlblParam1 = new javax.swing.JLabel();
			ivjlblParam1.setName("lblParam1");
			ivjlblParam1.setText("Parameter 1");
			ivjlblParam1.setBounds(44, 308, 83, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblParam1;
}
/**
 * Return the lblPassword property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblPassword() {
	if (ivjlblPassword == null) {
		try {
			ivjlblPassword = new javax.swing.JLabel();
			ivjlblPassword.setName("lblPassword");
			ivjlblPassword.setText("Password");
			ivjlblPassword.setBounds(44, 272, 67, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblPassword;
}
/**
 * Return the lblPath property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblPath() {
	if (ivjlblPath == null) {
		try {
			ivjlblPath = new javax.swing.JLabel();
			ivjlblPath.setName("lblPath");
			ivjlblPath.setText("Path");
			ivjlblPath.setBounds(44, 78, 67, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblPath;
}
/**
 * Return the lblPort property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblPort() {
	if (ivjlblPort == null) {
		try {
			ivjlblPort = new javax.swing.JLabel();
			ivjlblPort.setName("lblPort");
			ivjlblPort.setText("Port");
			ivjlblPort.setBounds(44, 120, 67, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblPort;
}
/**
 * Return the lblProgram property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblProgram() {
	if (ivjlblProgram == null) {
		try {
			ivjlblProgram = new javax.swing.JLabel();
			ivjlblProgram.setName("lblProgram");
			ivjlblProgram.setText("Program");
			ivjlblProgram.setBounds(44, 198, 67, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblProgram;
}
/**
 * Return the lblResults property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblResults() {
	if (ivjlblResults == null) {
		try {
			ivjlblResults = new javax.swing.JLabel();
			ivjlblResults.setName("lblResults");
			ivjlblResults.setText("Results");
			ivjlblResults.setBounds(312, 38, 67, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblResults;
}
/**
 * Return the lblServerPool property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getlblServerPool() {
	if (ivjlblServerPool == null) {
		try {
			ivjlblServerPool = new javax.swing.JLabel();
			ivjlblServerPool.setName("lblServerPool");
			ivjlblServerPool.setText("ServerPool");
			ivjlblServerPool.setBounds(44, 158, 67, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjlblServerPool;
}
/**
 * Return the taResults property value.
 * @return javax.swing.JTextArea
 */
private javax.swing.JTextArea gettaResults() {
	// Doubles as the error display for handleException. It is placed at x 312, y 59, 404 by 442
	// pixels beside the form, and is added directly rather than inside a scroll pane.
	if (ivjtaResults == null) {
		try {
			ivjtaResults = new javax.swing.JTextArea();
			ivjtaResults.setName("taResults");
			ivjtaResults.setAutoscrolls(true);
			ivjtaResults.setBorder(new javax.swing.border.CompoundBorder());
			ivjtaResults.setBackground(java.awt.Color.white);
			ivjtaResults.setBounds(312, 59, 404, 442);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjtaResults;
}
/**
 * Return the txtHost property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField gettxtHost() {
	if (ivjtxtHost == null) {
		try {
			ivjtxtHost = new javax.swing.JTextField();
			ivjtxtHost.setName("txtHost");
			ivjtxtHost.setToolTipText("Name of HTTP server, do not include HTTP: in name");
			// Default host that initConnections passes to the client before any edit.
			ivjtxtHost.setText("localhost");
			ivjtxtHost.setBounds(132, 36, 126, 20);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjtxtHost;
}
/**
 * Return the txtName property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField gettxtName() {
	if (ivjtxtName == null) {
		try {
			ivjtxtName = new javax.swing.JTextField();
			ivjtxtName.setName("txtName");
			ivjtxtName.setBounds(132, 230, 126, 20);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjtxtName;
}
/**
 * Return the txtP1Name property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField gettxtP1Name() {
	if (ivjtxtP1Name == null) {
		try {
			ivjtxtP1Name = new javax.swing.JTextField();
			ivjtxtP1Name.setName("txtP1Name");
			ivjtxtP1Name.setBounds(132, 328, 126, 20);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjtxtP1Name;
}
/**
 * Return the txtP1Value property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField gettxtP1Value() {
	if (ivjtxtP1Value == null) {
		try {
			ivjtxtP1Value = new javax.swing.JTextField();
			ivjtxtP1Value.setName("txtP1Value");
			ivjtxtP1Value.setBounds(132, 350, 126, 20);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjtxtP1Value;
}
/**
 * Return the txtP2Name property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField gettxtP2Name() {
	if (ivjtxtP2Name == null) {
		try {
			ivjtxtP2Name = new javax.swing.JTextField();
			ivjtxtP2Name.setName("txtP2Name");
			ivjtxtP2Name.setBounds(132, 410, 126, 20);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjtxtP2Name;
}
/**
 * Return the txtP2Value property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField gettxtP2Value() {
	if (ivjtxtP2Value == null) {
		try {
			ivjtxtP2Value = new javax.swing.JTextField();
			ivjtxtP2Value.setName("txtP2Value");
			ivjtxtP2Value.setBounds(132, 432, 126, 20);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjtxtP2Value;
}
/**
 * Return the txtPassword property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField gettxtPassword() {
	if (ivjtxtPassword == null) {
		try {
			ivjtxtPassword = new javax.swing.JTextField();
			ivjtxtPassword.setName("txtPassword");
			ivjtxtPassword.setBounds(132, 268, 126, 20);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjtxtPassword;
}
/**
 * Return the txtPath property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField gettxtPath() {
	if (ivjtxtPath == null) {
		try {
			ivjtxtPath = new javax.swing.JTextField();
			ivjtxtPath.setName("txtPath");
			ivjtxtPath.setToolTipText("Path to servlet on host");
			// Default path, also passed to the client at start-up.
			ivjtxtPath.setText("cgi-bin/fccgi.exe");
			ivjtxtPath.setBounds(132, 81, 126, 20);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjtxtPath;
}
/**
 * Return the txtPort property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField gettxtPort() {
	if (ivjtxtPort == null) {
		try {
			ivjtxtPort = new javax.swing.JTextField();
			ivjtxtPort.setName("txtPort");
			// Default port text, which connEtoM5 parses to 80 at start-up.
			ivjtxtPort.setText("80");
			ivjtxtPort.setBounds(132, 114, 126, 20);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjtxtPort;
}
/**
 * Return the txtProgram property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField gettxtProgram() {
	if (ivjtxtProgram == null) {
		try {
			ivjtxtProgram = new javax.swing.JTextField();
			ivjtxtProgram.setName("txtProgram");
			ivjtxtProgram.setText("boo");
			ivjtxtProgram.setBounds(132, 194, 126, 20);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjtxtProgram;
}
/**
 * Return the txtServerPool property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField gettxtServerPool() {
	if (ivjtxtServerPool == null) {
		try {
			ivjtxtServerPool = new javax.swing.JTextField();
			ivjtxtServerPool.setName("txtServerPool");
			// Default pool name, passed to the client at start-up.
			ivjtxtServerPool.setText("default");
			ivjtxtServerPool.setBounds(132, 154, 126, 20);
		} catch (java.lang.Throwable e) {
			handleException(e);
		};
	};
	return ivjtxtServerPool;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
	// Replaces the whole results text with the throwable's toString, typically its class name and
	// message. Any earlier result or error is lost, and no stack trace is printed.
	gettaResults().setText(exception.toString());
}
/**
 * Initializes connections
 * @exception java.lang.Exception
 */
private void initConnections() throws java.lang.Exception {
	// Listeners are attached first, so the rule's property listener is in place before any of the
	// setup calls below run.
	this.getbtnClear().addMouseListener(ivjEventHandler);
	getFCRule1().addPropertyChangeListener(ivjEventHandler);
	this.getbtnSubmit().addMouseListener(ivjEventHandler);
	this.gettxtHost().addFocusListener(ivjEventHandler);
	this.gettxtPath().addFocusListener(ivjEventHandler);
	this.gettxtPort().addFocusListener(ivjEventHandler);
	this.gettxtServerPool().addFocusListener(ivjEventHandler);
	this.gettxtProgram().addFocusListener(ivjEventHandler);
	// Fills the results area with what the rule holds now, then links user and client. Each step
	// catches its own Throwable, so one failure is shown but does not stop the later steps.
	connPtoP1SetTarget();
	connPtoP4SetTarget();
	connPtoP5SetTarget();
	// hand the fields' initial values on, as leaving each field does
	connEtoM3(null);
	// The casts here and on the next line select the FocusEvent overloads; a bare null would be
	// ambiguous between the two connEtoM4 or the two connEtoM5 methods.
	connEtoM4((FocusEvent) null);
	connEtoM5((FocusEvent) null);
	connEtoM6(null);
	connEtoM7(null);
}
/**
 * Initialize the class.
 */
public void init() {
	try {
		// A Throwable anywhere below stops the rest of init and is shown in the results area, so
		// later components and the listener wiring may be missing.
		super.init();
		setName("RunARule");
		// With a null layout, each component keeps the bounds its getter set. The name passed as
		// the add constraint is not used for placement.
		setLayout(null);
		// main reads this size back when it sizes the frame.
		setSize(784, 528);
		add(getbtnSubmit(), getbtnSubmit().getName());
		add(getbtnClear(), getbtnClear().getName());
		add(getlblHost(), getlblHost().getName());
		add(gettxtHost(), gettxtHost().getName());
		add(getlblPath(), getlblPath().getName());
		add(getlblPort(), getlblPort().getName());
		add(gettxtPort(), gettxtPort().getName());
		add(getlblServerPool(), getlblServerPool().getName());
		add(gettxtServerPool(), gettxtServerPool().getName());
		add(getlblProgram(), getlblProgram().getName());
		add(gettxtProgram(), gettxtProgram().getName());
		add(getlblName(), getlblName().getName());
		add(gettxtName(), gettxtName().getName());
		add(getlblPassword(), getlblPassword().getName());
		add(gettxtPassword(), gettxtPassword().getName());
		add(getlblResults(), getlblResults().getName());
		add(getlblParam1(), getlblParam1().getName());
		add(getlblHost4(), getlblHost4().getName());
		add(getlblP1Name(), getlblP1Name().getName());
		add(gettxtP1Name(), gettxtP1Name().getName());
		add(getlblP1Value(), getlblP1Value().getName());
		add(gettxtP1Value(), gettxtP1Value().getName());
		add(getlblP2Name(), getlblP2Name().getName());
		add(gettxtP2Value(), gettxtP2Value().getName());
		add(gettxtP2Name(), gettxtP2Name().getName());
		add(getlblP2Value(), getlblP2Value().getName());
		add(gettaResults(), gettaResults().getName());
		add(gettxtPath(), gettxtPath().getName());
		// Wiring runs after every component exists, so the start-up pushes read the default texts
		// the getters set.
		initConnections();
	} catch (java.lang.Throwable e) {
		handleException(e);
	}
}
/**
 * main entrypoint - starts the part when it is run as an application
 * @param args java.lang.String[]
 */
public static void main(java.lang.String[] args) {
	try {
		java.awt.Frame frame = new java.awt.Frame();
		RunARule aRunARule;
		// Beans.instantiate loads the class through that loader and calls init because the bean is
		// an applet. The components therefore exist and getSize returns 784 by 528 before the
		// frame is sized.
		aRunARule = (RunARule) java.beans.Beans.instantiate(Class.forName("com.drabenix.fc.examples.RunARule").getClassLoader(), "com.drabenix.fc.examples.RunARule");
		frame.add("Center", aRunARule);
		frame.setSize(aRunARule.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		// The frame is shown before its insets are read, because insets are only known once it has
		// a native peer. Width and height then grow by the insets, so the applet keeps its full
		// 784 by 528 area inside the borders.
		frame.show();
		java.awt.Insets insets = frame.getInsets();
		frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);		
	} catch (Throwable exception) {
		// Start-up errors print a fixed message to standard error and the stack trace to standard
		// output.
		System.err.println("Exception occurred in main() of java.applet.Applet");
		exception.printStackTrace(System.out);
	}
}
	/**
	 * Implements all three listener kinds so a single instance can be registered on the buttons,
	 * the text fields and the rule.
	 */
	class IvjEventHandler implements FocusListener, MouseListener, java.beans.PropertyChangeListener {
		public void focusGained(FocusEvent e) {};
		/**
		 * Each connection field copies its text on focus loss. Name, password and parameter fields
		 * have no entry here; they are read only on Submit.
		 */
		public void focusLost(FocusEvent e) {
			if (e.getSource() == RunARule.this.gettxtHost()) 
				connEtoM3(e);
			if (e.getSource() == RunARule.this.gettxtPath()) 
				connEtoM4(e);
			if (e.getSource() == RunARule.this.gettxtPort()) 
				connEtoM5(e);
			if (e.getSource() == RunARule.this.gettxtServerPool()) 
				connEtoM6(e);
			if (e.getSource() == RunARule.this.gettxtProgram()) 
				connEtoM7(e);
		};
		public void mouseClicked(MouseEvent e) {};
		public void mouseEntered(MouseEvent e) {};
		public void mouseExited(MouseEvent e) {};
		public void mousePressed(MouseEvent e) {};
		/**
		 * Buttons act on mouse release only. The four Submit checks run in a fixed order: copy
		 * fields, add parameter 1, add parameter 2, then call the rule.
		 */
		public void mouseReleased(MouseEvent e) {
			if (e.getSource() == RunARule.this.getbtnClear()) 
				connEtoM2(e);
			if (e.getSource() == RunARule.this.getbtnSubmit()) 
				connEtoM8(e);
			if (e.getSource() == RunARule.this.getbtnSubmit()) 
				connEtoM4(e);
			if (e.getSource() == RunARule.this.getbtnSubmit()) 
				connEtoM5(e);
			if (e.getSource() == RunARule.this.getbtnSubmit()) 
				connEtoM1(e);
		};
		/**
		 * Refreshes the results area only for a "results" change that comes from this applet's
		 * rule; other property names and sources are ignored.
		 */
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			if (evt.getSource() == RunARule.this.getFCRule1() && (evt.getPropertyName().equals("results"))) 
				connPtoP1SetTarget();
		};
	};
}
