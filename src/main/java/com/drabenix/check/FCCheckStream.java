package com.drabenix.check;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the FCServlet Diagnostic's servlet engine test: the string posted
 * with writeUTF is sent back with writeUTF.
 * @see com.drabenix.fc.bin.FCCheckFrame
 */
public class FCCheckStream extends HttpServlet
{
    static final long serialVersionUID = 3900L;

    public void doPost( HttpServletRequest req, HttpServletResponse res )
        throws ServletException, IOException
    {
        String message = new DataInputStream(req.getInputStream()).readUTF();
        res.setContentType("application/octet-stream");
        DataOutputStream out = new DataOutputStream(res.getOutputStream());
        out.writeUTF(message);
        out.flush();
    }
}
